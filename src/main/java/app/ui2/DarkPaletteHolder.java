/*
 * Holds one ComposableLambda, built once in the static initializer from ListItemContentKt's footer
 * item under a fixed key with tracking disabled.
 */
package app.ui2;

public abstract class DarkPaletteHolder {

    public static final androidx.compose.runtime.internal.ComposableLambda darkPalette;

    static {
        kotlin.jvm.functions.Function3 item = ListItemContentKt.getFOOTER_ITEM();
        darkPalette = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-95477385, false, item);
    }
}
