package com.sybenix.app

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.Choreographer
import kotlin.coroutines.ContinuationInterceptor
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.call.CallManager
import app.call.ClientState
import app.call.E2EManager
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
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
 * done on the real screen. Make it inside the test (or @Before), not in a field initialiser:
 * Robolectric sets up each test's application after the test object is built.
 */
class AppDriver(val server: StubServer = StubServer()) {
    val baseUrl: String = server.start(0)
    val context: Context = ApplicationProvider.getApplicationContext()
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    init {
        // A device starts each run in a new process; Robolectric keeps statics between tests, so
        // the ones that hold the application are set back to what a new process would have.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        CallManager.appContext = context
        // Compose's UI dispatchers are statics too: a frame or task they had scheduled on the last
        // test's looper is gone, and they would wait for it for ever.
        val ui = AndroidUiDispatcher::class.java
        (ui.getDeclaredField("currentThread").apply { isAccessible = true }.get(null) as ThreadLocal<*>).remove()
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (flag in listOf("scheduledFrameDispatch", "scheduledTrampolineDispatch")) ui.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(main, false)
        Choreographer::class.java.getDeclaredField("mFrameScheduled").apply { isAccessible = true }.setBoolean(main.choreographer, false)
        // Frames come as the clock moves on (step), as a device's display gives them; Robolectric's
        // default runs each frame asked for at once, so a popup, which polls its place every frame,
        // would keep the looper busy for ever.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        newDevice()
    }

    /** A new device: an empty keystore, no end-to-end keys unlocked in memory, the app pointed at the server stand-in. */
    private fun newDevice() {
        KeystoreStandIn.install()
        KeystoreStandIn.clear()
        E2EManager.session = null
        app.ui2.storyViewer = null
        E2EManager.currentUserId = null
        E2EManager.knownKeys = emptyMap()
        E2EManager.peerKeysState.value = emptyMap()
        E2EManager.state.value = ClientState.Loading
        E2EManager.needsBackup.value = false
        (E2EManager::class.java.getDeclaredField("memberKeyCache").apply { isAccessible = true }.get(E2EManager) as MutableMap<*, *>).clear()
        context.getSharedPreferences("momentum", Context.MODE_PRIVATE).edit()
            .putBoolean("dev", true).putString("server", baseUrl).commit()
        // WorkManager as the device runs it, with work run on the calling thread
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    /**
     * Goes on as a second phone of the same account: this phone's activity ends, the app's stored
     * data (preferences, files, cache, databases) is wiped, what its process held (the keystore's
     * keys, the end-to-end session, the call manager's client, user and call) is gone and its
     * notifications and widgets with it; then the app starts again against the same server stand-in.
     */
    fun phone2() {
        controller.pause().stop().destroy()
        if (CallManager.getCallState() != null) CallManager.releaseCall()
        CallManager.closeSocket()
        CallManager.setCallState(null)
        CallManager.apiClient = null
        CallManager.selfUserId = -1
        // Pending apply() writes land first, so that nothing is written back after the wipe.
        Class.forName("android.app.QueuedWork").getMethod("waitToFinish").invoke(null)
        File(context.dataDir, "shared_prefs").list().orEmpty().forEach { context.deleteSharedPreferences(it.removeSuffix(".xml")) }
        context.databaseList().forEach { context.deleteDatabase(it) }
        context.dataDir.listFiles().orEmpty().forEach { it.deleteRecursively() }
        context.getSystemService(android.app.NotificationManager::class.java)!!.cancelAll()
        placed.clear()
        newDevice()
        start()
    }

    fun start(intent: Intent? = null): AppDriver {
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
        finishConfiguration()
    }

    /**
     * Runs what is due on the main looper, waits 20 ms and moves the looper's clock on by as much,
     * so that delayed work (a coroutine's delay on the main thread) comes due as on a device.
     */
    private fun step() {
        // On a device Compose's GlobalSnapshotManager sends these after each state write; it is
        // started once a process, and under Robolectric's reused statics it may be gone.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idle()
        layout()
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
    }

    /**
     * Measures and places the Compose content of the windows on screen, as a device's next frame
     * would: Robolectric draws no frames, so a change that only invalidates (a lazy list's new rows)
     * would otherwise never be laid out, and a lazy list composes its rows only when laid out.
     */
    private fun layout() {
        for (w in windows()) ComposeSemantics.roots(w).forEach { it.measureAndLayoutForTest() }
    }

    /** Waits up to [millis] for [condition], running the main looper meanwhile. */
    fun waitFor(millis: Long = 20_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idle()
            layout()
            if (condition()) return true
            step()
        }
        return condition()
    }

    /** The activity on top: a widget's configuration while the launcher shows it, else MainActivity. */
    val top: android.app.Activity get() = configuring?.controller?.get() ?: activity

    /** The windows on screen, bottom to top: the activities' and, over them, their dialogs and menus. */
    private fun windows(): List<android.view.View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        return (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<android.view.View>).toList()
    }

    private fun nodes(merged: Boolean, root: android.view.View = top.window.decorView): List<SemanticsNode> =
        ComposeSemantics.roots(root).flatMap { r ->
            val out = ArrayList<SemanticsNode>()
            fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
            walk(if (merged) r.semanticsOwner.rootSemanticsNode else r.semanticsOwner.unmergedRootSemanticsNode)
            out
        }

    fun texts(): List<String> = ComposeSemantics.texts(top.window.decorView)

    /** The texts a user sees in each window, icons as <name>, what a text field holds as [text] and each switch as [on] or [off]: those that nothing drawn over them hides. */
    fun visibleTexts(): List<String> = windows().flatMap { w ->
        reachableNodes(w, false).flatMap { n ->
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "<$it>" } +
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() }?.let { "[$it]" },
                    n.config.getOrNull(SemanticsProperties.ToggleableState)?.let { if (it == androidx.compose.ui.state.ToggleableState.On) "[on]" else "[off]" })
        }
    }

    private fun SemanticsNode.strings(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text, config.getOrNull(SemanticsProperties.TestTag))

    private fun SemanticsNode.layouts(): List<LayoutInfo> = generateSequence(layoutInfo) { it.parentInfo }.toList()

    /**
     * Whether a finger at [n]'s centre reaches it: no layout drawn after it (a screen opened over a
     * tab, a sheet, a bar) covers that point with its background. The unmerged tree [all] lists
     * nodes in drawing order, so a layout drawn over [n] holds a node listed after it.
     */
    private fun reachable(n: SemanticsNode, all: List<SemanticsNode>): Boolean {
        val at = n.boundsInWindow.center
        val own = n.layouts().toSet()
        return all.drop(all.indexOfFirst { it.id == n.id } + 1).none { m ->
            val above = m.layouts()
            n.layoutInfo !in above && above.takeWhile { it !in own }.any { l ->
                l.isPlaced && l.coordinates.isAttached && l.coordinates.boundsInWindow().contains(at) &&
                    l.getModifierInfo().any { it.modifier.javaClass.simpleName == "BackgroundElement" }
            }
        }
    }

    /**
     * The nodes of window [w] ([merged] tree or not) that a finger reaches: within the screen's
     * width (a pager's pages beside stay out; a list runs on below, as far as one scrolls) and not
     * hidden by what is drawn over them.
     */
    private fun reachableNodes(w: android.view.View, merged: Boolean): List<SemanticsNode> {
        val all = nodes(false, w)
        return nodes(merged, w).filter { it.boundsInWindow.center.x in 0f..w.width.toFloat() && reachable(it, all) }
    }

    /**
     * The node showing [text] (a text, content description or test tag) that [accept] takes and a
     * finger reaches, in the topmost window that has one, with that window; `TEXT #N` takes the Nth.
     * A switch without a label of its own is reached by the title level with it in its row.
     */
    private fun reach(text: String, switch: Boolean = false, accept: (SemanticsNode) -> Boolean = { true }): Pair<SemanticsNode, android.view.View> {
        val (label, nth) = Regex("(.+) #(\\d+)").matchEntire(text)?.destructured?.let { (t, n) -> t to n.toInt() } ?: (text to 1)
        for (w in windows().reversed()) {
            val shown = reachableNodes(w, true)
            // A clickable takes in the test tags of what it holds (a tab's tag sits on its icon).
            val unmerged = nodes(false, w).associateBy { it.id }
            fun tags(n: SemanticsNode): List<String> = listOfNotNull(n.config.getOrNull(SemanticsProperties.TestTag)) + n.children.flatMap(::tags)
            shown.filter { accept(it) && (label in it.strings() || label in unmerged[it.id]?.let(::tags).orEmpty()) }.getOrNull(nth - 1)?.let { return it to w }
            if (switch) shown.firstOrNull { label in it.strings() }?.boundsInWindow?.let { title ->
                shown.filter { n -> n.config.getOrNull(SemanticsProperties.ToggleableState) != null && accept(n) && n.boundsInWindow.top <= title.bottom && n.boundsInWindow.bottom >= title.top }
                    .minByOrNull { kotlin.math.abs(it.boundsInWindow.center.y - title.center.y) }
            }?.let { return it to w }
        }
        error("nothing with the text '$text' to reach on screen: ${visibleTexts()}")
    }

    /** Taps the element showing [text] that a finger reaches, or the switch level with the title [text] of its row, [times] times quickly. */
    fun tap(text: String, times: Int = 1) {
        val click = reach(text, switch = true) { it.config.getOrNull(SemanticsActions.OnClick) != null }.first.config[SemanticsActions.OnClick].action!!
        repeat(times) { click() }
        settle()
    }

    /** Long-presses the element showing [text] that a finger reaches. */
    fun press(text: String) {
        reach(text) { it.config.getOrNull(SemanticsActions.OnLongClick) != null }.first.config[SemanticsActions.OnLongClick].action!!.invoke()
        settle()
    }

    /** Puts a finger down on the element showing [text], holds it [millis] while the app runs, and lifts it. */
    fun hold(text: String, millis: Long) {
        val (node, window) = reach(text)
        val at = node.boundsInWindow.center
        val down = android.os.SystemClock.uptimeMillis()
        touch(window, at.x, at.y, android.view.MotionEvent.ACTION_DOWN, down)
        settle(millis)
        touch(window, at.x, at.y, android.view.MotionEvent.ACTION_UP, down)
        settle()
    }

    /** Taps the activity's root view at the pixel [x], [y] of its screenshot: a finger down and up there. */
    fun tapAt(x: Float, y: Float) {
        val root = top.window.decorView
        val down = android.os.SystemClock.uptimeMillis()
        touch(root, x, y, android.view.MotionEvent.ACTION_DOWN, down)
        touch(root, x, y, android.view.MotionEvent.ACTION_UP, down)
        settle()
    }

    private fun touch(window: android.view.View, x: Float, y: Float, action: Int, down: Long) = window.dispatchTouchEvent(
        android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0))

    /** Types [value] into the text field labelled or filled with [field], the [field]th one (`#2`), or the first one. */
    fun type(field: String?, value: String) {
        val isField = { n: SemanticsNode -> n.config.getOrNull(SemanticsActions.SetText) != null }
        val nth = Regex("#(\\d+)").matchEntire(field.orEmpty())?.groupValues?.get(1)?.toInt() ?: 1
        val node = if (field != null && nth == 1 && field != "#1") reach(field, accept = isField).first
            else windows().reversed().firstNotNullOfOrNull { w -> reachableNodes(w, true).filter(isField).getOrNull(nth - 1) } ?: error("no text field $field on screen: ${visibleTexts()}")
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        settle()
    }

    /** Presses back: a dialog or menu over the activity gets the key, else the activity's back dispatcher. */
    fun back() {
        val window = windows().last()
        if (window === top.window.decorView) (top as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        else for (action in listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP))
            window.dispatchKeyEvent(android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK))
        settle()
    }

    fun grant(permission: String) {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(permission)
    }

    /**
     * Answers the picker or camera the app last started for a result with [file], as Android's
     * picker or camera app would: a camera's output Uri (EXTRA_OUTPUT) gets the file's bytes, a
     * picker gets the file's Uri. With [settle] false the app's answer has not run yet on return.
     */
    fun pick(file: File, settle: Boolean = true) {
        val shadow = shadowOf(activity)
        val request = shadow.nextStartedActivityForResult ?: error("the app has asked for no picker or camera")
        val output = request.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri::class.java)
        if (output != null) context.contentResolver.openOutputStream(output)!!.use { it.write(file.readBytes()) }
        shadow.receiveResult(request.intent, android.app.Activity.RESULT_OK, Intent().setData(output ?: android.net.Uri.fromFile(file.absoluteFile)))
        if (settle) settle()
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
        val root = top.window.decorView
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        Canvas(bmp).apply { drawColor(Color.WHITE); root.draw(this) }
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Sends a broadcast to the app's receivers: [action] (`QUICK_TAP` stands for `com.sybenix.app.QUICK_TAP`) with [extras]. */
    fun broadcast(action: String, extras: Map<String, Any>) {
        val intent = Intent(if ('.' in action) action else "com.sybenix.app.$action").setPackage(context.packageName)
        extras.forEach { (k, v) -> when (v) { is Int -> intent.putExtra(k, v); is Boolean -> intent.putExtra(k, v); else -> intent.putExtra(k, v.toString()) } }
        context.sendBroadcast(intent)
        settle()
    }

    private var nextWidgetId = 1

    /** The widgets placed on the home screen: id → provider name. */
    val placed = LinkedHashMap<Int, String>()

    /** A widget's configuration activity that the launcher started, with the widget it is for. */
    class Configuring(val controller: ActivityController<out android.app.Activity>, val provider: ComponentName, val id: Int)
    var configuring: Configuring? = null

    /**
     * Places a widget of the provider [name] (`QuickWidget`, …) as Android does, the first time, or
     * updates the placed one: a provider that names a configuration activity gets it started with
     * the new id ([finishConfiguration] updates or drops the widget once it is done), any other an
     * ACTION_APPWIDGET_UPDATE with its id. Returns the id.
     */
    fun widget(name: String): Int {
        val provider = ComponentName(context, "com.sybenix.app.widget.$name")
        placed.entries.firstOrNull { it.value == name }?.let { update(provider, it.key); return it.key }
        val id = nextWidgetId++
        shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(id, provider)
        placed[id] = name
        val configure = configureActivity(provider)
        if (configure == null) update(provider, id) else {
            configuring = Configuring(Robolectric.buildActivity(Class.forName(configure) as Class<out android.app.Activity>,
                Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(context, configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup(), provider, id)
            settle()
        }
        return id
    }

    /** The `android:configure` activity of [provider]'s widget info (its `android.appwidget.provider` meta-data), if any. */
    private fun configureActivity(provider: ComponentName): String? {
        val info = context.packageManager.getReceiverInfo(provider, android.content.pm.PackageManager.GET_META_DATA)
        val xml = context.resources.getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
        while (xml.next() != org.xmlpull.v1.XmlPullParser.START_TAG) Unit
        return xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure")
    }

    /** Android delivers the update to that provider alone (Robolectric's sendBroadcast would hand it to every receiver with the action), so the provider declared in the manifest gets it directly. */
    private fun update(provider: ComponentName, id: Int) {
        (Class.forName(provider.className).getDeclaredConstructor().newInstance() as android.content.BroadcastReceiver).onReceive(context,
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        settle()
    }

    /** Once the configuration activity has finished, as the launcher does: RESULT_OK keeps the widget and updates it, else it is dropped. */
    private fun finishConfiguration() {
        val c = configuring?.takeIf { it.controller.get().isFinishing } ?: return
        configuring = null
        val ok = shadowOf(c.controller.get()).resultCode == android.app.Activity.RESULT_OK
        c.controller.pause().stop().destroy()
        if (ok) update(c.provider, c.id) else placed.remove(c.id)
    }

    /** What the widget [id] shows: the content descriptions of its views. */
    fun widgetTexts(id: Int): List<String> {
        val out = ArrayList<String>()
        fun walk(v: android.view.View) {
            v.contentDescription?.takeIf { v.visibility == android.view.View.VISIBLE }?.let { out += it.toString() }
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id)?.let(::walk)
        return out
    }

    /** Runs the worker class [name] (`UpdatesWorker`, `TapWorker`, …) with [input] through WorkManager's test builder. */
    fun worker(name: String, input: Map<String, Any> = emptyMap()): ListenableWorker.Result {
        val cls = listOf("com.sybenix.app.data.", "com.sybenix.app.widget.")
            .firstNotNullOfOrNull { runCatching { Class.forName(it + name) }.getOrNull() } ?: error("no worker '$name'")
        @Suppress("UNCHECKED_CAST")
        val worker = TestListenableWorkerBuilder.from(context, cls as Class<out ListenableWorker>)
            .setInputData(workDataOf(*input.map { it.key to it.value }.toTypedArray())).build()
        val future = worker.startWork()
        waitFor(30_000) { future.isDone }
        return future.get().also { settle() }
    }

    fun stop() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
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
