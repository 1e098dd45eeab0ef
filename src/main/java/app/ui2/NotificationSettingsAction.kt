/*
 * Acts as a no-argument click handler whose behaviour depends on kind. Kinds 0 and 1 first invoke
 * owner, then send a navigation event through the callback's onNavigate, using the item event when
 * flag is set and the user event otherwise. Nothing is sent when that target is null. Every other
 * kind either requests a permission through owner or starts a settings screen from the context
 * held in detail.
 */
package app.ui2

import android.content.Context
import android.content.Intent
import com.sybenix.app.data.DecayDetail
import com.sybenix.app.data.RuleDetail
import core.NotificationChannelType

/**
 * Click action: kinds 0 and 1 open the linked item or user of a rule or decay detail;
 * any other kind asks for the notification permission or opens the notification settings.
 */
class NotificationSettingsAction private constructor(
    val kind: Int,
    val owner: Any?,
    val flag: Boolean,
    val callback: Any?,
    val detail: Any?,
) : () -> Any? {

    /**
     * kind comes from the caller. Only 0 and 1 expect owner to be a function and detail to be a
     * RuleDetail or DecayDetail, and any other value falls into the settings branch.
     */
    constructor(owner: () -> Any?, flag: Boolean, detail: Any?, callback: DetailCallbacks, kind: Int) : this(
        kind,
        owner,
        flag,
        callback,
        detail
    )

    /**
     * Fixes kind to 2, so this form always takes the settings branch, with the context carried in
     * detail and the channel type in callback.
     */
    constructor(flag: Boolean, owner: e.i_2, context: Context, callback: NotificationChannelType) : this(
        2,
        owner,
        flag,
        callback,
        context
    )

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                (owner as Function0<*>).invoke()
                val rule = detail as RuleDetail
                val callback = callback as DetailCallbacks
                if (flag) {
                    val linkedItemId = rule.linkedItemId
                    if (linkedItemId != null) {
                        // linkedItemId is narrowed with toInt() before it becomes an event.
                        callback.onNavigate.invoke(OpenItemEvent(linkedItemId.toInt()))
                    }
                } else {
                    val user = rule.user
                    if (user != null) {
                        callback.onNavigate.invoke(OpenUserEvent(user.id))
                    }
                }
            }
            1 -> {
                (owner as Function0<*>).invoke()
                val decay = detail as DecayDetail
                val callback = callback as DetailCallbacks
                if (flag) {
                    val linkedItemId = decay.linkedItemId
                    if (linkedItemId != null) {
                        callback.onNavigate.invoke(OpenItemEvent(linkedItemId.toInt()))
                    }
                } else {
                    val user = decay.user
                    if (user != null) {
                        callback.onNavigate.invoke(OpenUserEvent(user.id))
                    }
                }
            }
            else -> {
                if (flag) {
                    (owner as e.i_2).U("android.permission.POST_NOTIFICATIONS")
                } else {
                    // Only the Calls channel type opens the channel screen for the "calls"
                    // channel, and every other type opens the app-level notification settings.
                    val listOf = (callback as NotificationChannelType) == NotificationChannelType.Calls
                    val context = (detail as Context)
                    val intent = if (listOf) {
                        Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
                            .putExtra("android.provider.extra.CHANNEL_ID", "calls")
                    } else {
                        Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    }
                    // A missing settings screen is ignored.
                    runCatching {
                        // The package extra is added to whichever intent was built.
                        context.startActivity(intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()))
                    }
                }
            }
        }
        return Unit
    }
}
