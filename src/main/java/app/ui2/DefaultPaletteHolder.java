/*
 * Holds one ComposableLambda, built once in the static initializer from ListItemContentKt's
 * divider item under a fixed key with tracking disabled.
 */
package app.ui2;

public abstract class DefaultPaletteHolder {

    public static final androidx.compose.runtime.internal.ComposableLambda defaultPalette;

    static {
        kotlin.jvm.functions.Function3 item = ListItemContentKt.getDIVIDER_ITEM();
        defaultPalette = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(766676830, false, item);
    }
}
