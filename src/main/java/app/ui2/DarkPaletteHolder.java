package app.ui2;

public abstract class DarkPaletteHolder {

    /**
     * Built once at class initialization and shared by every caller.
     */
    public static final P0.a darkPalette;

    static {
        ListItemContent item = ListItemContent.FOOTER_ITEM;
        darkPalette = new P0.a(-95477385, item, false);
    }
}
