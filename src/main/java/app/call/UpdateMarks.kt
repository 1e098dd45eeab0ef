package app.call

import android.content.Context

/** Notes when the state was last fetched in the background (`momentum` preference `updated_at`, epoch millis). */
fun markUpdated(context: Context) {
    context.getSharedPreferences("momentum", Context.MODE_PRIVATE).edit()
        .putLong("updated_at", System.currentTimeMillis())
        .apply()
}
