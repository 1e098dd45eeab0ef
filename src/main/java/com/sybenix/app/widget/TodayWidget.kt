/*
 * Widget provider that renders each widget with WidgetUpdater.updateToday, using data loaded by
 * WidgetUpdater.loadWidgetData.
 */
package com.sybenix.app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

class TodayWidget : AppWidgetProvider() {
    override fun onAppWidgetOptionsChanged(ctx: Context, mgr: AppWidgetManager, id: Int, newOptions: Bundle) = WidgetUpdater.updateToday(ctx, mgr, id, WidgetUpdater.loadWidgetData(ctx))
    /**
     * The data is loaded once per broadcast, and every widget id in the batch is drawn from that
     * same result.
     */
    override fun onUpdate(ctx: Context, mgr: AppWidgetManager, ids: IntArray) { val d = WidgetUpdater.loadWidgetData(ctx); for (id in ids) WidgetUpdater.updateToday(ctx, mgr, id, d) }
}
