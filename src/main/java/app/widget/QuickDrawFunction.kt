/*
 * Exposes drawQuick as a function value with the shared widget drawing signature.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.Context

val QuickDrawFunction: (Context, AppWidgetManager, Int, WidgetData) -> Unit = ::drawQuick
