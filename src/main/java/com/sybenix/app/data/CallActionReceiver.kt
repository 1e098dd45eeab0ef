/*
 * Handles call notification actions. A decline cancels the notification tagged with the call id
 * and hangs up if CallManager holds that call. Otherwise it sends the decline to the server from
 * an IO coroutine. A hang-up action only delegates to CallManager.
 */
package com.sybenix.app.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.call.AppPreferences
import app.call.CallManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CallActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val ctx = context.applicationContext
        when (intent.action) {
            "com.sybenix.app.CALL_DECLINE" -> {
                // A missing extra gives id 0, and that id is still used for the tag and the
                // comparisons below.
                val id = intent.getIntExtra("open_call", 0)
                runCatching { NotificationManagerCompat.from(ctx).cancel("call:$id", 1) }
                // The active call is ended locally, so no separate server decline is sent from
                // here.
                if (CallManager.getCallState()?.info?.id == id) { CallManager.hangUp(); return }
                val prefs = AppPreferences(ctx)
                // With no stored token the decline stops once the notification is cancelled.
                val token = prefs.token ?: return
                // Decline on the server without blocking the receiver.
                val pending = goAsync()
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        CallManager.sendDecline(prefs, token, id)
                    } finally {
                        // finish runs even if sendDecline throws, so the pending broadcast is
                        // always released.
                        pending.finish()
                    }
                }
            }
            "com.sybenix.app.CALL_HANG_UP" -> CallManager.hangUp()
        }
    }
}
