package app.ui2

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color

// Each bar spans from its start fraction to the next bar's start, the last one to the bottom.
fun CacheDrawScope.BarsDrawer(components: List<Pair<Float, Color>>): DrawResult =
    onDrawBehind {
        for ((index, component) in components.withIndex()) {
            val start = component.first
            val color = component.second
            // Example: starts 0 and 0.3 give bars covering 0–0.3 and 0.3–1 of the height.
            val end = if (index < components.size - 1) components[index + 1].first else 1f
            // The extra pixel of height overlaps each bar onto the next, so no gap shows.
            drawRect(
                color,
                Offset(0f, size.height * start),
                Size(size.width, size.height * (end - start) + 1),
            )
        }
    }
