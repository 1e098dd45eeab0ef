package com.sybenix.app.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.call.AppPreferences
import app.ui2.AppLanguage
import app.ui2.stringsFor
import app.widget.WidgetConfigContent

/**
 * Configuration of a group widget (started by the launcher with `EXTRA_APPWIDGET_ID`): lists the
 * user's groups; picking one saves it for the widget and returns RESULT_OK with the widget id
 * ([app.widget.SaveGroupSelection]). Leaving without a pick cancels the widget.
 */
class GroupWidgetConfigActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val widgetId = intent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            ?: AppWidgetManager.INVALID_APPWIDGET_ID
        setResult(RESULT_CANCELED, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }
        val session = AppPreferences(this)
        val strings = stringsFor(if (session.language == "de") AppLanguage.DE else AppLanguage.EN)
        setContent { WidgetConfigContent(session, strings, this, widgetId) }
    }
}
