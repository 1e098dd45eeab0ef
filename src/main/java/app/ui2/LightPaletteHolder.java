/*
 * Holds one ComposableLambda, built once in the static initializer from ListItemContentKt's clock
 * item under a fixed key with tracking disabled.
 */
package app.ui2;

public abstract class LightPaletteHolder {

    public static final androidx.compose.runtime.internal.ComposableLambda lightPalette;

    static {
        kotlin.jvm.functions.Function3 item = ListItemContentKt.getCLOCK_ITEM();
        lightPalette = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(672662489, false, item);
    }
}
