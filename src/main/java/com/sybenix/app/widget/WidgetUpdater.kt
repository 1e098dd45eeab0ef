/*
 * Keeps the home-screen widgets in step with cached data. Five personal providers map to draw
 * functions fed by one WidgetData decoded from the cached state; four ranking providers are drawn
 * by drawRanking from cached ranking JSON. update redraws every placed widget, updateById finds
 * the provider owning one id and dispatches to it, and loadRankings refreshes the ranking cache
 * over the network and then redraws the ranking widgets only. enqueueWidgetSync redraws at once
 * and schedules a RankingWorker for when a network is connected.
 */
package com.sybenix.app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.call.ApiClient
import app.call.AppPreferences
import app.call.OfflineCache
import app.widget.MiniDrawFunction
import app.widget.MomentumDrawFunction
import app.widget.OverviewDrawFunction
import app.widget.QuickDrawFunction
import app.widget.TodayDrawFunction
import app.widget.WIDGET_GAIN
import app.widget.WIDGET_LOSS
import app.widget.WIDGET_MUTED
import app.widget.WIDGET_TEXT
import app.widget.WidgetData
import app.widget.drawWidget
import app.widget.formatDelta
import app.widget.formatMomentum
import com.sybenix.app.data.AppState
import com.sybenix.app.data.LeaderboardResponse
import com.sybenix.app.data.RankEntry
import com.sybenix.app.data.RankingResponse
import kotlinx.serialization.json.Json

/**
 * Draws the nine home-screen widgets from the offline cache: the personal ones from the cached
 * state (`state`), the ranking ones from the rankings that [loadRankings] caches
 * (`widget:friends`, `widget:group:<id>`). The group widgets show the group picked for each
 * widget id in the `widgets` preferences (`group_<widgetId>`, `group_name_<widgetId>`).
 */
object WidgetUpdater {
    /**
     * ignoreUnknownKeys lets cached server JSON carrying extra fields still decode; the same
     * instance serves the cache and every decode here.
     */
    val json = Json { ignoreUnknownKeys = true }

    /**
     * Provider class to draw function; update iterates it and updateById looks entries up by class
     * name.
     */
    private val personal = mapOf<Class<*>, (Context, AppWidgetManager, Int, WidgetData) -> Unit>(
        MomentumWidget::class.java to MomentumDrawFunction,
        MiniWidget::class.java to MiniDrawFunction,
        OverviewWidget::class.java to OverviewDrawFunction,
        TodayWidget::class.java to TodayDrawFunction,
        QuickWidget::class.java to QuickDrawFunction,
    )
    private val rankings = listOf(FriendsDeltaWidget::class.java, FriendsRankingWidget::class.java, GroupDeltaWidget::class.java, GroupRankingWidget::class.java)

    /** The cached state of the signed-in user; without a token or a readable cache, a signed-out view. */
    fun loadWidgetData(ctx: Context): WidgetData {
        // Without a token the widgets show signed out even when a cached state is still present.
        if (AppPreferences(ctx).token == null) return WidgetData(null)
        val text = OfflineCache(ctx, json).get("state") ?: return WidgetData(null)
        // Unreadable cached JSON gives a null state through getOrNull, which again draws the
        // signed-out card.
        return WidgetData(runCatching { json.decodeFromString(AppState.serializer(), text) }.getOrNull())
    }

    /**
     * Each of these forwards to the draw function object that personal registers for the same
     * provider.
     */
    fun updateMomentum(ctx: Context, mgr: AppWidgetManager, id: Int, data: WidgetData) = MomentumDrawFunction(ctx, mgr, id, data)
    fun updateMini(ctx: Context, mgr: AppWidgetManager, id: Int, data: WidgetData) = MiniDrawFunction(ctx, mgr, id, data)
    fun updateOverview(ctx: Context, mgr: AppWidgetManager, id: Int, data: WidgetData) = OverviewDrawFunction(ctx, mgr, id, data)
    fun updateToday(ctx: Context, mgr: AppWidgetManager, id: Int, data: WidgetData) = TodayDrawFunction(ctx, mgr, id, data)
    fun updateQuick(ctx: Context, mgr: AppWidgetManager, id: Int, data: WidgetData) = QuickDrawFunction(ctx, mgr, id, data)

    /** Friends' ranking by momentum, or (with [delta]) by what each gained today. */
    fun updateFriendsWidget(ctx: Context, mgr: AppWidgetManager, id: Int, delta: Boolean) {
        // Only the entries of the cached leaderboard are used; null when nothing is cached or the
        // user is signed out, which drawRanking shows as a note.
        val entries = cached(ctx, "widget:friends")?.let { json.decodeFromString(LeaderboardResponse.serializer(), it).entries }
        drawRanking(ctx, mgr, id, if (delta) "Friends today" else "Friends", entries, delta)
    }

    /** Ranking of the members of the group picked for this widget, by momentum or by today's gain. */
    fun updateGroupWidget(ctx: Context, mgr: AppWidgetManager, id: Int, delta: Boolean) {
        val prefs = ctx.getSharedPreferences("widgets", Context.MODE_PRIVATE)
        // 0 means no group was picked for this widget id, which skips the cache read and shows
        // "Pick a group" instead of rows.
        val group = prefs.getInt("group_$id", 0)
        val name = prefs.getString("group_name_$id", null) ?: "Group"
        // Group rankings are cached in a different response shape than the friends leaderboard,
        // hence RankingResponse here.
        val entries = if (group > 0) cached(ctx, "widget:group:$group")?.let { json.decodeFromString(RankingResponse.serializer(), it).entries } else null
        drawRanking(ctx, mgr, id, if (delta) "$name today" else name, entries, delta, if (group > 0) null else "Pick a group")
    }

    fun updateGroupRanking(ctx: Context, mgr: AppWidgetManager, id: Int) = updateGroupWidget(ctx, mgr, id, delta = false)

    /**
     * Returns nothing without a token, so cached rankings are not drawn after sign-out.
     */
    private fun cached(ctx: Context, key: String): String? =
        if (AppPreferences(ctx).token == null) null else OfflineCache(ctx, json).get(key)

    private fun drawRanking(ctx: Context, mgr: AppWidgetManager, id: Int, title: String, entries: List<RankEntry>?, delta: Boolean, empty: String? = null) {
        // In delta mode rows are re-sorted by today's gain, a missing delta counting as 0,
        // otherwise the cached order stays; then at most five rows. Deltas 1.0, null, 3.0 become
        // 3.0, 1.0, null.
        val rows = entries.orEmpty()
            .let { if (delta) it.sortedByDescending { e -> e.delta ?: 0.0 } else it }
            .take(5)
            .mapIndexed { i, e ->
                val value = if (delta) formatDelta(e.delta ?: 0.0) else formatMomentum(e.momentum)
                // Delta mode numbers rows by position (1., 2., 3.), momentum mode keeps the
                // server's rank; the second flag marks the viewer's row, the third a non-negative
                // gain.
                Triple("${if (delta) i + 1 else e.rank}. ${e.user.displayName}  $value", e.user.isMe, (e.delta ?: 0.0) >= 0)
            }
        // The caller's note wins (no group picked), then signed out, then nothing cached yet, then
        // an empty list; only when none applies are rows drawn.
        val note = empty ?: when {
            AppPreferences(ctx).token == null -> "Sign in to Momentum"
            entries == null -> "Loading…"
            rows.isEmpty() -> "No one yet"
            else -> null
        }
        // With a note the widget has just two lines, title and note; otherwise line i + 1 holds
        // row i, which the drawing below relies on.
        val lines = listOf(title) + (note?.let { listOf(it) } ?: rows.map { it.first })
        drawWidget(ctx, mgr, id, 250, 180, lines) { c, p, _, _ ->
            var y = 0f
            lines.forEachIndexed { i, text ->
                val row = if (i == 0 || note != null) null else rows[i - 1]
                // Title white, notes muted; in delta mode rows are green or red by sign, in
                // momentum mode only the viewer's row is green.
                val color = when {
                    i == 0 -> WIDGET_TEXT
                    row == null -> WIDGET_MUTED
                    delta -> if (row.third) WIDGET_GAIN else WIDGET_LOSS
                    row.second -> WIDGET_GAIN
                    else -> WIDGET_TEXT
                }
                // Only the title uses the text face at 14; rows use the mono face at 12 so their
                // values line up.
                val paint = p.createPaint(if (i == 0) p.textTypeface else p.monoTypeface, if (i == 0) 14f else 12f, color)
                // Advances 1.4 times the text size per line, a little looser than the 1.25 the
                // personal widgets use.
                y += paint.textSize * 1.4f
                c.drawText(text, 12 * p.scale, y + 4 * p.scale, paint)
            }
        }
    }

    /**
     * An empty array stands in for a null result, so callers can iterate without checks.
     */
    private fun ids(ctx: Context, mgr: AppWidgetManager, cls: Class<*>): IntArray =
        mgr.getAppWidgetIds(ComponentName(ctx, cls)) ?: IntArray(0)

    /** Redraws every placed widget from the cache. */
    fun update(ctx: Context) {
        // Without a widget manager nothing can be drawn, so the whole update is skipped.
        val mgr = AppWidgetManager.getInstance(ctx) ?: return
        // Decoded once and shared by every personal widget in this pass.
        val data = loadWidgetData(ctx)
        personal.forEach { (cls, draw) -> ids(ctx, mgr, cls).forEach { draw(ctx, mgr, it, data) } }
        updateRankings(ctx, mgr)
    }

    private fun updateRankings(ctx: Context, mgr: AppWidgetManager) =
        rankings.forEach { cls -> ids(ctx, mgr, cls).forEach { updateById(ctx, mgr, it) } }

    /** Redraws one widget, whichever provider it belongs to. */
    fun updateById(ctx: Context, mgr: AppWidgetManager, id: Int) {
        // Looks through all nine providers for the one whose placed ids contain this id; an id no
        // provider reports is ignored.
        val cls = (personal.keys + rankings).firstOrNull { id in ids(ctx, mgr, it) }?.name ?: return
        when (cls) {
            FriendsDeltaWidget::class.java.name -> updateFriendsWidget(ctx, mgr, id, delta = true)
            FriendsRankingWidget::class.java.name -> updateFriendsWidget(ctx, mgr, id, delta = false)
            GroupDeltaWidget::class.java.name -> updateGroupWidget(ctx, mgr, id, delta = true)
            GroupRankingWidget::class.java.name -> updateGroupRanking(ctx, mgr, id)
            else -> personal.entries.firstOrNull { it.key.name == cls }?.value?.invoke(ctx, mgr, id, loadWidgetData(ctx))
        }
    }

    /**
     * Fetches the friends' ranking and the ranking of each group picked for a group widget into
     * the cache, then redraws the ranking widgets. A failed request keeps what is cached.
     */
    suspend fun loadRankings(ctx: Context) {
        val session = AppPreferences(ctx)
        val token = session.token ?: return
        // Builds its own client from the stored session, since it runs without the view model.
        val api = ApiClient(session.serverUrl, token, session.language)
        val cache = OfflineCache(ctx, json)
        // The friends fetch runs before the widget manager check, so it is cached even when no
        // widget host is reachable.
        runCatching { cache.put("widget:friends", api.request("GET", "/leaderboard?scope=friends&limit=50", null)) }
        val mgr = AppWidgetManager.getInstance(ctx) ?: return
        val prefs = ctx.getSharedPreferences("widgets", Context.MODE_PRIVATE)
        // Groups come from both group providers; 0, meaning no pick, is dropped and distinct
        // fetches a group shown in two widgets only once.
        listOf(GroupDeltaWidget::class.java, GroupRankingWidget::class.java)
            .flatMap { ids(ctx, mgr, it).toList() }
            .map { prefs.getInt("group_$it", 0) }.filter { it > 0 }.distinct()
            .forEach { group -> runCatching { cache.put("widget:group:$group", api.request("GET", "/conversations/$group/ranking", null)) } }
        // Redraws the ranking widgets alone; personal widgets do not depend on these fetches.
        updateRankings(ctx, mgr)
    }
}

/**
 * After a tap changed the cached state: redraws the widgets from it now, and refreshes the
 * rankings (which the new momentum changes) once a network connection is available.
 */
fun enqueueWidgetSync(ctx: Context) {
    // Redraws right away from the cache, before any network work.
    WidgetUpdater.update(ctx)
    // One unique name with REPLACE means repeated taps leave a single pending refresh; CONNECTED
    // holds it back until a network is available.
    WorkManager.getInstance(ctx).enqueueUniqueWork(
        "momentum-rankings",
        ExistingWorkPolicy.REPLACE,
        OneTimeWorkRequestBuilder<RankingWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
    )
}
