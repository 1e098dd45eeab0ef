/*
 * Acts as one callable whose behaviour depends on kind. Kinds 0 to 4 take an Int index into items:
 * kind 1 returns the element itself, and the others return a key or name field from it. Any other
 * kind treats the argument as a DrawScope and paints items as horizontal colour bands.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.sybenix.app.data.UserCard
import com.sybenix.app.data.Vehicle
import com.sybenix.app.ui.EmojiEntry
import com.sybenix.app.ui.EmojiGroup

internal class ListItemSelector(
    private val kind: Int,
    private val items: List<Any?>
) {
    operator fun invoke(value: Any?): Any? = when (kind) {
        0 -> (items[value as Int] as UserCard).username
        1 -> items[value as Int]
        2 -> (items[value as Int] as EmojiGroup).name
        3 -> (items[value as Int] as EmojiEntry).emoji
        4 -> (items[value as Int] as Vehicle).key
        else -> drawBehind(value as DrawScope)
    }

    private fun drawBehind(scope: DrawScope) {
        val stops = items as List<Pair<Float, Color>>
        stops.forEachIndexed { i, (offset, color) ->
            val nextOffset = if (i + 1 < stops.size) stops[i + 1].first else 1f
            scope.drawRect(
                color = color,
                topLeft = Offset(0f, scope.size.height * offset),
                size = Size(scope.size.width, scope.size.height * (nextOffset - offset) + 1f)
            )
        }
    }
}
