/*
 * Builds a Handler for a given Looper that asks for asynchronous message delivery, using
 * reflection so it compiles against any platform level. On first access the object tries once to
 * wrap a main-looper handler as a coroutine dispatcher.
 */
package app.ui

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandler {
    @JvmField
    val flags: Int = 0

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Any exception from building the handler or the dispatcher is caught here, so
        // initializing the object cannot throw.
        runCatching { createHandler(Looper.getMainLooper()).asCoroutineDispatcher() }.getOrNull()
    }

    /** Creates an asynchronous handler, falling back to a plain one when the hidden constructor is missing. */
    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        // From API 28 the static Handler.createAsync factory exists; it is looked up and invoked
        // reflectively.
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        val declaredConstructor: Constructor<Handler> = try {
            Handler::class.java
                .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
        } catch (_: NoSuchMethodException) {
            return Handler(looper)
        }
        // The third argument true requests asynchronous delivery from the three-argument
        // constructor.
        return declaredConstructor.newInstance(looper, null, true)
    }
}
