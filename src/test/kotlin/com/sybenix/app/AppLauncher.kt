package com.sybenix.app

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The start: `mvn test-compile exec:exec@launch -Dsteps="tap Sign in; type Name=alice; back"`.
 * Starts the app against the server stand-in, does each step (separated by ';', or one a line from
 * standard input with `-Dsteps=-`) and prints the
 * texts on screen and writes target/screenshots/stepN.png after each.
 * Steps: tap TEXT | tap X,Y | press TEXT | hold TEXT MILLIS | type [FIELD=]VALUE | back | wait MILLIS
 *        | grant PERMISSION | intent K=V,K=V | pick FILE | broadcast ACTION K=V,K=V | widget NAME
 *        | worker NAME [K=V,K=V] | push K=V,K=V | meta K=V,K=V | phone2 | as USER METHOD PATH [JSON]
 */
abstract class AppLauncher {
    @Test
    fun launch() {
        val driver = AppDriver().start()
        println("server stand-in: ${driver.baseUrl}")
        report(driver, 0, "start")
        // "-" reads the steps from standard input, one a line, as they are typed (a mailed code can be read first).
        val given = System.getProperty("steps").orEmpty()
        val steps = if (given == "-") generateSequence { readLine() } else given.split(';').asSequence()
        steps.map { it.trim() }.filter { it.isNotEmpty() }.forEachIndexed { i, step ->
            val (verb, arg) = (step.split(' ', limit = 2) + "").let { it[0] to it[1].trim() }
            when (verb) {
                "tap" -> Regex("(\\d+),(\\d+)").matchEntire(arg)?.destructured?.let { (x, y) -> driver.tapAt(x.toFloat(), y.toFloat()) } ?: driver.tap(arg)
                "press" -> driver.press(arg)
                "hold" -> arg.substringBeforeLast(' ').let { driver.hold(it, arg.substringAfterLast(' ').toLong()) }
                "type" -> if (arg.contains('=')) arg.split('=', limit = 2).let { driver.type(it[0], it[1]) } else driver.type(null, arg)
                "back" -> driver.back()
                "wait" -> driver.settle(arg.toLongOrNull() ?: 1000)
                "grant" -> driver.grant(if (arg.contains('.')) arg else "android.permission.$arg")
                "pick" -> driver.pick(File(arg))
                "intent" -> driver.intent(AppDriver.extras(arg))
                "broadcast" -> (arg.split(' ', limit = 2) + "").let { driver.broadcast(it[0], AppDriver.extras(it[1])) }
                "widget" -> driver.widget(arg)
                "worker" -> (arg.split(' ', limit = 2) + "").let { println("    worker ${it[0]}: ${driver.worker(it[0], AppDriver.extras(it[1]))}") }
                "push" -> driver.push(AppDriver.data(arg))
                "meta" -> AppDriver.extras(arg).forEach { (k, v) ->
                    when (k) {
                        "latestVersionCode" -> driver.server.latestVersionCode = v as Int
                        "minVersionCode" -> driver.server.minVersionCode = v as Int
                        else -> error("meta sets latestVersionCode or minVersionCode, not '$k'")
                    }
                }
                "phone2" -> driver.phone2()
                // Another user's phone, by its request to the server stand-in (the caller hanging up: as bob POST /calls/4/leave).
                "as" -> arg.split(' ', limit = 4).let { a ->
                    val token = driver.server.store.run { synchronized(this) { issueToken(userBy(a[0])) } }
                    val body = if (a[1] == "GET") null else a.getOrElse(3) { "{}" }.toRequestBody("application/json".toMediaType())
                    OkHttpClient().newCall(Request.Builder().url("${driver.baseUrl}/api${a[2]}").header("Authorization", "Bearer $token").method(a[1], body).build())
                        .execute().use { println("    as ${a[0]}: ${it.code} ${it.body?.string()}") }
                }
                else -> error("unknown step '$step'")
            }
            report(driver, i + 1, step)
        }
        driver.stop()
    }

    private fun report(driver: AppDriver, n: Int, step: String) {
        println("[$n] $step -> texts on screen: ${driver.visibleTexts()}")
        // What shows the activity over the lock screen: the activity's own setting and its window's flags.
        val locked = org.robolectric.Shadows.shadowOf(driver.activity).let { a -> listOf("showWhenLocked" to a.showWhenLocked, "turnScreenOn" to a.turnScreenOn) } +
            driver.activity.window.attributes.flags.let { f -> listOf("FLAG_SHOW_WHEN_LOCKED" to (f and android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED != 0),
                "FLAG_TURN_SCREEN_ON" to (f and android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON != 0)) }
        locked.filter { it.second }.takeIf { it.isNotEmpty() }?.let { on -> println("    over the lock screen: ${on.joinToString { it.first }}") }
        driver.notifications().takeIf { it.isNotEmpty() }?.let { println("    notifications: $it") }
        driver.placed.forEach { (id, name) -> println("    widget $name #$id shows: ${driver.widgetTexts(id).map { it.replace("\n", " / ") }}") }
        val file = File("target/screenshots/step$n.png")
        driver.screenshot(file)
        println("    screenshot: ${file.absoluteFile}")
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [Microphone::class])
class NativeAppLauncher : AppLauncher()

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [Microphone::class])
class PlainAppLauncher : AppLauncher()

object LaunchMain {
    @JvmStatic fun main(args: Array<String>) {
        // Native graphics draw the real screen where the pinned native runtime has this machine's library.
        val r = JUnitCore.runClasses(if (NativeRuntime.available) NativeAppLauncher::class.java else PlainAppLauncher::class.java)
        r.failures.forEach { println(it.trace) }
        // Robolectric/Compose leave non-daemon threads behind: exit explicitly
        System.exit(if (r.wasSuccessful()) 0 else 1)
    }
}
