package com.sybenix.app

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.sybenix.app.data.MomentumMessagingService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer
import java.io.File

/**
 * Drives the app as a user and the device would: the server stand-in runs on 127.0.0.1, the
 * `momentum` preferences point at it, MainActivity is started under Robolectric and each step is
 * done on the real screen.
 */
class AppDriver(val server: StubServer = StubServer()) {
    val baseUrl: String = server.start(0)
    val context: Context = ApplicationProvider.getApplicationContext()
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    init {
        context.getSharedPreferences("momentum", Context.MODE_PRIVATE).edit()
            .putBoolean("dev", true).putString("server", baseUrl).commit()
    }

    fun start(intent: Intent? = null): AppDriver {
        // AndroidViewModelFactory keeps the first Application in a static; a process has one, but
        // Robolectric gives each test its own, so the previous test's is dropped here.
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        settle()
        return this
    }

    /** Runs the main looper while background work (network, coroutines) finishes. */
    fun settle(millis: Long = 600) {
        val end = System.currentTimeMillis() + millis
        do {
            step()
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs what is due on the main looper, waits 20 ms and moves the looper's clock on by as much,
     * so that delayed work (a coroutine's delay on the main thread) comes due as on a device.
     */
    private fun step() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
    }

    /** Waits up to [millis] for [condition], running the main looper meanwhile. */
    fun waitFor(millis: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            step()
        }
        return condition()
    }

    private fun nodes(merged: Boolean): List<SemanticsNode> =
        ComposeSemantics.roots(activity.window.decorView).flatMap { r ->
            val out = ArrayList<SemanticsNode>()
            fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
            walk(if (merged) r.semanticsOwner.rootSemanticsNode else r.semanticsOwner.unmergedRootSemanticsNode)
            out
        }

    fun texts(): List<String> = ComposeSemantics.texts(activity.window.decorView)

    private fun SemanticsNode.strings(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    fun tap(text: String) {
        val node = nodes(true).firstOrNull { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null && n.strings().any { it == text }
        } ?: error("nothing to tap with the text '$text' on screen: ${texts()}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Types [value] into the text field labelled or filled with [field], or the first one. */
    fun type(field: String?, value: String) {
        val fields = nodes(true).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        val node = (if (field == null) fields.firstOrNull() else fields.firstOrNull { n -> n.strings().any { it == field } })
            ?: error("no text field '$field' on screen: ${texts()}")
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        settle()
    }

    fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
    }

    fun grant(permission: String) {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(permission)
    }

    /** Sends MainActivity a new intent with [extras] (Int, Boolean or String values). */
    fun intent(extras: Map<String, Any>) {
        val intent = Intent(context, MainActivity::class.java)
        extras.forEach { (k, v) ->
            when (v) {
                is Int -> intent.putExtra(k, v)
                is Boolean -> intent.putExtra(k, v)
                else -> intent.putExtra(k, v.toString())
            }
        }
        controller.newIntent(intent)
        settle()
    }

    /** Delivers a data message to MomentumMessagingService, as FCM would. */
    fun push(data: Map<String, String>) {
        val service = Robolectric.buildService(MomentumMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("x").setData(data).build())
        settle()
    }

    /** The notifications the app has posted, as "tag: title / text". */
    fun notifications(): List<String> =
        shadowOf(context.getSystemService(android.app.NotificationManager::class.java)).activeNotifications.map {
            val e = it.notification.extras
            "${it.tag}: ${e.getCharSequence(android.app.Notification.EXTRA_TITLE)} / ${e.getCharSequence(android.app.Notification.EXTRA_TEXT)}"
        }

    fun screenshot(file: File) {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        Canvas(bmp).apply { drawColor(Color.WHITE); root.draw(this) }
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun stop() {
        controller.pause().stop().destroy()
        server.shutdown()
    }

    companion object {
        /** "a=1,b=true,c=x" → typed extras. */
        fun extras(spec: String): Map<String, Any> = spec.split(',').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            k.trim() to (v.toIntOrNull() ?: v.toBooleanStrictOrNull() ?: v)
        }

        /** "type=call,call=5" → a push's data (all values are strings). */
        fun data(spec: String): Map<String, String> = spec.split(',').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            k.trim() to v.trim()
        }
    }
}
