/*
 * Runs one deferred action chosen by kind: 0 passes the Language in extra to a callback, 1 posts a
 * notification that opens MainActivity using text from AppStrings, 2 launches the conversation
 * fetch in a coroutine scope, and any other kind returns a Store lookup. Payload and extra must
 * match the kind or the casts throw.
 */
package app.ui2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.cache.Store
import app.call.NotificationHelper
import app.coroutine.Async
import app.coroutine.CoroutineScope
import app.main.MainViewModel
import com.sybenix.app.MainActivity
import compat.NotificationBuilder
import compat.NotificationPoster
import v4.Key

class ActionRunner2(val payload: Any, val kind: Int, val extra: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> (payload as Function1<Language, Unit>).invoke(extra as Language)
            1 -> {
                var strings = extra as AppStrings
                var title = strings.notificationTitle()
                var body = strings.notificationText()
                var context = payload as Context
                NotificationHelper.createChannels(context)
                // If posting is not permitted, nothing is shown and the call still returns Unit.
                if (NotificationHelper.canPostNotifications(context)) {
                    var manager = NotificationPoster(context)
                    var notification = NotificationBuilder(context, "messages")
                    notification.base.icon = 2131230918
                    notification.contentTitle = NotificationBuilder.limitLength(title)
                    notification.contentText = NotificationBuilder.limitLength(body)
                    notification.setFlag(16, true)
                    val intent = Intent(context, MainActivity::class.java).addFlags(603979776)
                    // Reusing 9999 as the notification id means a later post replaces this
                    // notification rather than adding another.
                    val activity = PendingIntent.getActivity(context, 9999, intent, 201326592)
                    notification.contentIntent = activity
                    manager.notify(
                        null,
                        9999,
                        notification.build()
                    )
                }
            }

            // The launched job is not kept, so the caller only gets Unit.
            2 -> Async.launch(
                payload as CoroutineScope,
                null,
                FetchConversationsLambda(extra as MainViewModel, null),
                3
            )

            else -> return Store.lookup(
                Pair(
                    payload as Key,
                    extra as kotlin.jvm.internal.e_2
                )
            )
        }
        // Only the lookup branch returns its own value.
        return Unit
    }
}
