/*
 * Exposes drawToday as a function value with the shared widget drawing signature.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.Context

val TodayDrawFunction: (Context, AppWidgetManager, Int, WidgetData) -> Unit = ::drawToday
