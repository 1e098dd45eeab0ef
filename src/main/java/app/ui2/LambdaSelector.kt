/*
 * Packs many small callbacks into one Function1 class, and the constructor id picks which callback
 * runs. The callbacks format a millisecond time and pull ids out of items, draw an accent bar, a
 * dashed rounded border or a cached shadow, and set two JSON builder flags. Any other id passes
 * its argument back unchanged.
 */
package app.ui2

import android.graphics.DashPathEffect
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.dp
import com.sybenix.app.data.CommentItem
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.Highlight
import com.sybenix.app.data.NotificationItem
import com.sybenix.app.data.PublicRule
import com.sybenix.app.data.Rule
import com.sybenix.app.data.StoryRow
import com.sybenix.app.data.UserCard
import kotlinx.serialization.json.JsonBuilder

class LambdaSelector(private val id: Int) : Function1<Any?, Any?> {
    final override fun invoke(p1: Any?): Any? {
        when (id) {
        0 -> {
            val ms = p1 as Long
            // Minutes never wrap at 60: 125000 ms gives 2:05, and 3,600,000 ms gives 60:00.
            return String.format("%d:%02d", (ms / 60000), (ms / 1000 % 60))
        }
        1 -> {
            val item = p1 as CommentItem
            return item.id
        }
        2 -> {
            val rule = p1 as PublicRule
            // The id is prefixed, so a rule with id 7 yields the key "r7".
            return "r" + rule.id
        }
        3 -> {
            val item = p1 as NotificationItem
            return item.id
        }
        4 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            x1.q_2.d(receiver, "vehicles")
            return Unit
        }
        5 -> {
            val scope = p1 as DrawScope
            with(scope) {
                // Thin bar along the left edge
                drawRect(ColorPalette.accent, size = Size(2.dp.toPx(), size.height))
            }
            return Unit
        }
        6 -> {
            val card = p1 as UserCard
            return card.id
        }
        7 -> {
            val rule = p1 as Rule
            return rule.id
        }
        8 -> {
            val scope = p1 as DrawScope
            with(scope) {
                val color = Color(654311423)
                val radius = 22.dp.toPx()
                val cornerRadius = CornerRadius(radius, radius)
                val strokeWidth = 2.dp.toPx()
                // The dash lengths are raw pixels, not dp: 10 px drawn, then 8 px skipped. The
                // corner radius and stroke width scale with density.
                val dashEffect = DashPathEffect(floatArrayOf(10.0F, 8.0F), 0.0F)
                // With no size argument, the rounded rectangle covers the whole draw area.
                drawRoundRect(color, cornerRadius = cornerRadius, style = Stroke(width = strokeWidth, pathEffect = dashEffect.asComposePathEffect()))
            }
            return Unit
        }
        9 -> {
            val scope = p1 as CacheDrawScope
            val shadowShader = AppUtils.createShadowShader(scope.size)
            val drawShadow = E2ECrypto(shadowShader, 1)
            // Compose rebuilds this cache block when the size changes, so the shader always
            // matches the current bounds.
            return scope.onDrawBehind(drawShadow)
        }
        10 -> {
            val row = p1 as StoryRow
            return row.user.id
        }
        11 -> {
            val highlight = p1 as Highlight
            return highlight.id
        }
        12 -> {
            val highlight = p1 as Highlight
            return highlight.id
        }
        13 -> {
            val card = p1 as UserCard
            return card.id
        }
        14 -> {
            val conversation = p1 as Conversation
            return conversation.id
        }
        15 -> {
            val builder = p1 as JsonBuilder
            builder.b = true
            builder.a = false
            return Unit
        }
        16 -> {
            return Unit
        }
        else -> return p1
        }
    }
}
