/*
 * Turns the cached app state into bitmaps for the home-screen widgets. WidgetData gives null-safe
 * views of AppState; each draw function first checks signedIn and otherwise falls back to a shared
 * signed-out card, then builds its text lines and passes them with a drawing lambda to drawWidget.
 * drawWidget sizes a bitmap from the widget's options through render and renderSized, fills the
 * background, runs the lambda and pushes the image with a launch-app tap target. The quick widget
 * instead fills four image slots of its own layout, each rendered separately and wired to a
 * broadcast.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.RemoteViews
import com.sybenix.app.R
import com.sybenix.app.data.AppState
import com.sybenix.app.data.Event
import com.sybenix.app.data.Rule
import com.sybenix.app.widget.QuickWidget
import com.sybenix.app.widget.WidgetUpdater
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Locale

/** What the personal widgets show, read from the cached state; [state] is null when signed out or never synced. */
class WidgetData(val state: AppState?) {
    /**
     * Signed in just means a state object is present; every getter below falls back to an empty
     * name or 0.0 when it is absent.
     */
    val signedIn: Boolean get() = state != null
    val name: String get() = state?.user?.displayName.orEmpty()
    val momentum: Double get() = state?.momentum ?: 0.0
    val todayGained: Double get() = state?.dailyLimit?.gained ?: 0.0
    val todayRemaining: Double get() = state?.dailyLimit?.remaining ?: 0.0

    /** Rules a tap can trigger, in the user's order. */
    val tapRules: List<Rule> get() = state?.rules.orEmpty().filter { it.enabled && it.tappable }

    /** Today's events (local date), newest first as the server sends them. */
    val todayEvents: List<Event>
        get() = state?.events.orEmpty().filter {
            // Each timestamp is parsed with its offset and moved to the device zone before
            // comparing dates, so an event at 23:30 with offset -05:00 counts for the next day in
            // a UTC+1 zone; an unparsable value is dropped instead of failing the whole list.
            runCatching { OffsetDateTime.parse(it.at).atZoneSameInstant(ZoneId.systemDefault()).toLocalDate() == LocalDate.now() }.getOrDefault(false)
        }
}

/**
 * Packed ARGB colours; toInt wraps each Long literal, whose alpha byte sets the top bit, into the
 * signed Int that Canvas and Paint take.
 */
internal const val WIDGET_BACKGROUND = 0xFF111318.toInt()
internal const val WIDGET_TEXT = 0xFFFFFFFF.toInt()
internal const val WIDGET_MUTED = 0xFF9AA0A6.toInt()
internal const val WIDGET_GAIN = 0xFF4CD964.toInt()
internal const val WIDGET_LOSS = 0xFFFF5A5F.toInt()

/**
 * Locale.ROOT keeps a dot as decimal separator whatever the device language; one decimal is kept,
 * so 3.14159 becomes 3.1.
 */
internal fun formatMomentum(v: Double): String = String.format(Locale.ROOT, "%.1f", v)
/**
 * The format already prints a minus, so only zero and gains get a plus: 2.0 gives +2.0, 0.0 gives
 * +0.0, -1.5 gives -1.5.
 */
internal fun formatDelta(v: Double): String = (if (v >= 0) "+" else "") + formatMomentum(v)

/**
 * Draws one widget into a bitmap the size of the widget (its reported minimum size in dp, or the
 * given default) and shows it in the single image of `widget_canvas`; a tap opens the app. The
 * text lines also go into the image's content description, so that they can be read aloud.
 */
internal fun drawWidget(
    ctx: Context, mgr: AppWidgetManager, id: Int, defaultW: Int, defaultH: Int,
    lines: List<String>, draw: (Canvas, WidgetPaints, Float, Float) -> Unit,
) {
    // A fresh RemoteViews replaces the widget's whole view, so image, description and tap target
    // must all be set before updateAppWidget.
    val views = RemoteViews(ctx.packageName, R.layout.widget_canvas)
    views.setImageViewBitmap(R.id.widget_image, render(ctx, mgr, id, defaultW, defaultH, draw))
    views.setContentDescription(R.id.widget_image, lines.joinToString("\n"))
    // When the package has no launch intent the image is left without a tap action.
    openAppIntent(ctx)?.let { views.setOnClickPendingIntent(R.id.widget_image, it) }
    mgr.updateAppWidget(id, views)
}

internal fun render(ctx: Context, mgr: AppWidgetManager, id: Int, defaultW: Int, defaultH: Int, draw: (Canvas, WidgetPaints, Float, Float) -> Unit): Bitmap {
    val options = mgr.getAppWidgetOptions(id)
    // A zero or absent option, as before the widget is laid out, falls back to the caller's
    // default in dp; the minimum size is taken, so a resized widget is drawn at its smallest
    // reported size.
    val wDp = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0)?.takeIf { it > 0 } ?: defaultW
    val hDp = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0)?.takeIf { it > 0 } ?: defaultH
    return renderSized(ctx, wDp, hDp, draw)
}

/** Draws into a bitmap of the given size in dp, independent of the widget's reported size. */
private fun renderSized(ctx: Context, wDp: Int, hDp: Int, draw: (Canvas, WidgetPaints, Float, Float) -> Unit): Bitmap {
    val scale = ctx.resources.displayMetrics.density
    // dp become pixels via the screen density, truncated and never below 1 so createBitmap never
    // gets a zero size: 180 dp at density 2.75 gives 495 px.
    val w = (wDp * scale).toInt().coerceAtLeast(1)
    val h = (hDp * scale).toInt().coerceAtLeast(1)
    val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmp)
    // Painted before the lambda runs, so every draw callback works on the widget background
    // colour.
    canvas.drawColor(WIDGET_BACKGROUND)
    // The lambda receives paints built for this density and the bitmap size in pixels as width and
    // height.
    draw(canvas, WidgetPaints(ctx, scale), w.toFloat(), h.toFloat())
    return bmp
}

private fun openAppIntent(ctx: Context): PendingIntent? =
    ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)?.let {
        // Request code 0 with FLAG_UPDATE_CURRENT lets every widget share one launch
        // PendingIntent; FLAG_IMMUTABLE supplies the mutability flag the platform demands.
        PendingIntent.getActivity(ctx, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

/** Draws [lines] top-down: the first in the large mono face, the rest in the text face. */
private fun drawLines(c: Canvas, p: WidgetPaints, lines: List<Pair<String, Int>>, big: Float) {
    var y = 0f
    lines.forEachIndexed { i, (text, color) ->
        val paint = if (i == 0) p.createPaint(p.monoTypeface, big, color) else p.createPaint(p.textTypeface, 12f, color)
        y += paint.textSize * 1.25f
        // A 12 unit left margin and a 4 unit downward shift, both multiplied by the density scale.
        c.drawText(text, 12 * p.scale, y + 4 * p.scale, paint)
    }
}

/**
 * The fallback card of every draw function below when no state is cached, at a 110 by 40 dp
 * default; its two lines also form the content description.
 */
private fun signedOut(ctx: Context, mgr: AppWidgetManager, id: Int) =
    drawWidget(ctx, mgr, id, 110, 40, listOf("Momentum", "Sign in to Momentum")) { c, p, _, _ ->
        drawLines(c, p, listOf("Momentum" to WIDGET_TEXT, "Sign in to Momentum" to WIDGET_MUTED), 16f)
    }

fun drawMomentum(ctx: Context, mgr: AppWidgetManager, id: Int, data: WidgetData) {
    // Returning the signed-out card ends the function before any state value is read.
    if (!data.signedIn) return signedOut(ctx, mgr, id)
    // The same list feeds the content description and, by index, the drawn lines, so spoken and
    // shown text stay in step: value, label, user name.
    val lines = listOf(formatMomentum(data.momentum), "Momentum", data.name)
    drawWidget(ctx, mgr, id, 180, 110, lines) { c, p, _, _ ->
        drawLines(c, p, listOf(lines[0] to WIDGET_TEXT, lines[1] to WIDGET_MUTED, lines[2] to WIDGET_MUTED), 32f)
    }
}

fun drawMini(ctx: Context, mgr: AppWidgetManager, id: Int, data: WidgetData) {
    if (!data.signedIn) return signedOut(ctx, mgr, id)
    val lines = listOf(formatMomentum(data.momentum))
    drawWidget(ctx, mgr, id, 40, 40, lines) { c, p, w, h ->
        val paint = p.createPaint(p.monoTypeface, 14f, WIDGET_TEXT).apply { textAlign = Paint.Align.CENTER }
        // CENTER alignment centres horizontally on w / 2; adding a third of the text size to h / 2
        // lowers the baseline so the digits sit near the vertical middle.
        c.drawText(lines[0], w / 2, h / 2 + paint.textSize / 3, paint)
    }
}

fun drawOverview(ctx: Context, mgr: AppWidgetManager, id: Int, data: WidgetData) {
    if (!data.signedIn) return signedOut(ctx, mgr, id)
    // At most four tappable rules, each as name, two spaces and signed amount, such as "Walk
    // +2.0".
    val rules = data.tapRules.take(4).map { "${it.name}  ${formatDelta(it.amount)}" }
    val lines = listOf(formatMomentum(data.momentum), "Today ${formatDelta(data.todayGained)}") + rules
    drawWidget(ctx, mgr, id, 250, 180, lines) { c, p, _, _ ->
        drawLines(c, p, listOf(lines[0] to WIDGET_TEXT, lines[1] to (if (data.todayGained >= 0) WIDGET_GAIN else WIDGET_LOSS)) +
            rules.map { it to WIDGET_MUTED }, 28f)
    }
}

/**
 * The second line shows the remaining allowance unsigned, while today's gain and each event are
 * signed.
 */
fun drawToday(ctx: Context, mgr: AppWidgetManager, id: Int, data: WidgetData) {
    if (!data.signedIn) return signedOut(ctx, mgr, id)
    // Takes up to five of today's events; the lambda takes the same five again, so events[i] and e
    // are the same event when picking green or red.
    val events = data.todayEvents.take(5).map { "${it.label}  ${formatDelta(it.delta)}" }
    val lines = listOf("Today ${formatDelta(data.todayGained)}", "Left today ${formatMomentum(data.todayRemaining)}") + events
    drawWidget(ctx, mgr, id, 180, 180, lines) { c, p, _, _ ->
        drawLines(c, p, listOf(lines[0] to WIDGET_TEXT, lines[1] to WIDGET_MUTED) +
            data.todayEvents.take(5).mapIndexed { i, e -> events[i] to (if (e.delta >= 0) WIDGET_GAIN else WIDGET_LOSS) }, 20f)
    }
}

/**
 * Fixed view ids of widget_quick; their count caps how many rules the quick widget can show.
 */
private val QUICK_SLOTS = intArrayOf(R.id.quick_slot0, R.id.quick_slot1, R.id.quick_slot2, R.id.quick_slot3)

/** Up to four rule buttons; a tap sends `com.sybenix.app.QUICK_TAP` with the rule's id to [QuickWidget]. */
fun drawQuick(ctx: Context, mgr: AppWidgetManager, id: Int, data: WidgetData) {
    if (!data.signedIn) return signedOut(ctx, mgr, id)
    val rules = data.tapRules.take(QUICK_SLOTS.size)
    val views = RemoteViews(ctx.packageName, R.layout.widget_quick)
    QUICK_SLOTS.forEachIndexed { i, slot ->
        val rule = rules.getOrNull(i)
        // A slot without a rule is hidden, so fewer than four rules leave no empty button.
        if (rule == null) {
            views.setViewVisibility(slot, View.GONE)
            return@forEachIndexed
        }
        views.setViewVisibility(slot, View.VISIBLE)
        val amount = formatDelta(rule.amount)
        // Each slot gets its own 60 by 60 dp bitmap, independent of the widget's size: name just
        // above the centre, signed amount below it, green for zero or gain, red for loss.
        views.setImageViewBitmap(slot, renderSized(ctx, 60, 60) { c, p, w, h ->
            val name = p.createPaint(p.textTypeface, 11f, WIDGET_TEXT).apply { textAlign = Paint.Align.CENTER }
            val value = p.createPaint(p.monoTypeface, 13f, if (rule.amount >= 0) WIDGET_GAIN else WIDGET_LOSS).apply { textAlign = Paint.Align.CENTER }
            c.drawText(rule.name, w / 2, h / 2 - 2 * p.scale, name)
            c.drawText(amount, w / 2, h / 2 + value.textSize, value)
        })
        views.setContentDescription(slot, "${rule.name} $amount")
        val tap = Intent("com.sybenix.app.QUICK_TAP").setComponent(ComponentName(ctx, QuickWidget::class.java)).putExtra("rule", rule.id)
        // rule.id as request code keeps one PendingIntent per rule; with a shared code
        // FLAG_UPDATE_CURRENT would give every slot the last rule's extra.
        views.setOnClickPendingIntent(slot, PendingIntent.getBroadcast(ctx, rule.id, tap, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }
    // Pushed once, after all four slots are set.
    mgr.updateAppWidget(id, views)
}

/** Redraws one widget from the cache, whichever provider it belongs to (after its group was picked, for example). */
fun updateWidget(ctx: Context, mgr: AppWidgetManager, id: Int) = WidgetUpdater.updateById(ctx, mgr, id)
