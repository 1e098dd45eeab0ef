package app.ui2;

public abstract class OwnerPaletteHolder {

    /**
     * Both built once at class initialization and shared by every caller.
     */
    public static final P0.a ownerPalette;
    public static final P0.a ownerAltPalette;

    static {
        ListItemContent item = ListItemContent.EMPTY_ITEM;
        ownerPalette = new P0.a(-1716828117, item, false);
        ContentLambda2 variant = ContentLambda2.VARIANT_5;
        ownerAltPalette = new P0.a(-1891847110, variant, false);
    }
}
