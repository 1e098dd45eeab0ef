/*
 * Holds two ComposableLambda instances built once in the static initializer. One wraps
 * ListItemContentKt's empty item and the other wraps ContentLambda2.VARIANT_5, each under its own
 * fixed key with tracking disabled.
 */
package app.ui2;

public abstract class OwnerPaletteHolder {

    public static final androidx.compose.runtime.internal.ComposableLambda ownerPalette;
    public static final androidx.compose.runtime.internal.ComposableLambda ownerAltPalette;

    static {
        kotlin.jvm.functions.Function3 item = ListItemContentKt.getEMPTY_ITEM();
        ownerPalette = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1716828117, false, item);
        ContentLambda2 variant = ContentLambda2.VARIANT_5;
        ownerAltPalette = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1891847110, false, variant);
    }
}
