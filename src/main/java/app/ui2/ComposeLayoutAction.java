/*
 * Captures the sixteen values a scene drawing needs and, when called with a draw scope, forwards
 * them all to SceneCatalog.drawSceneLayers. The fields keep the constructor's order, and the call
 * passes them back in that same order with the scope appended last, so reordering either side
 * shifts every later argument.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ComposeLayoutAction implements Function1 {

    public final H0.f0_2 state;
    public final float spacing;
    public final boolean enabled;
    public final float fraction;
    public final ItemConfig config;
    public final a1.h_2 brushA;
    public final a1.h_2 brushB;
    public final ComponentOptions options;
    public final a1.h_2 brushC;
    public final int rows;
    public final int columns;
    public final List items;
    public final int count;
    public final a1.h_2 brushD;
    public final a1.h_2 brushE;
    public final boolean animated;

    public ComposeLayoutAction(H0.f0_2 floatState, float ratio, boolean isRunning, float progress, ItemConfig itemConfig, a1.h_2 firstBrush, a1.h_2 secondBrush, ComponentOptions componentOptions, a1.h_2 thirdBrush, int rows, int columns, List itemList, int durationMs, a1.h_2 fourthBrush, a1.h_2 fifthBrush, boolean animated) {
        super();
        state = floatState;
        spacing = ratio;
        enabled = isRunning;
        fraction = progress;
        config = itemConfig;
        brushA = firstBrush;
        brushB = secondBrush;
        options = componentOptions;
        brushC = thirdBrush;
        this.rows = rows;
        this.columns = columns;
        items = itemList;
        // Stores the durationMs argument, which reaches drawSceneLayers in the thirteenth
        // position.
        count = durationMs;
        brushD = fourthBrush;
        brushE = fifthBrush;
        this.animated = animated;
    }

    @Override
    public final Object invoke(Object var1) {
        // The single argument must be a c1.e_2, or the cast throws ClassCastException before
        // anything is drawn.
        c1.e_2 drawScope = (c1.e_2) var1;
        ItemConfig config = this.config;
        a1.h_2 brushE = this.brushE;
        boolean animated = this.animated;
        SceneCatalog.drawSceneLayers(state, spacing, enabled, fraction, config, brushA, brushB, options, brushC, rows, columns, items, count, brushD, brushE, animated, drawScope);
        // Returns Unit because drawing has no result.
        return Unit.INSTANCE;
    }
}
