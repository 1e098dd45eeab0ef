/*
 * Builds one P0.a in the static initializer from ContentLambda2.VARIANT_6 with a fixed key and a
 * false flag.
 */
package app.ui2;

public abstract class TintPaletteHolder {

    public static final P0.a tintPalette;

    static {
        ContentLambda2 variant = ContentLambda2.VARIANT_6;
        tintPalette = new P0.a(-1952762043, variant, false);
    }
}
