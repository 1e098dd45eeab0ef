package com.sybenix.app

import android.content.Context
import app.dispatch.DispatchRunnable

/**
 * Call pushes ("call" rings, "call_end" stops ringing and may leave a missed-call notice): hands
 * the push's data (an ArrayMap, as RemoteMessage.getData gives it) to the call-push branch (kind
 * 13) of [DispatchRunnable].
 */
object CallReceiver {
    @JvmStatic
    fun dispatch(ctx: Context, data: Map<String, String>) {
        DispatchRunnable(ctx, 13, data).run()
    }
}
