package app.ui2;

public abstract class DefaultPaletteHolder {

    /**
     * Built once at class initialization and shared by every caller.
     */
    public static final P0.a defaultPalette;

    static {
        ListItemContent item = ListItemContent.DIVIDER_ITEM;
        defaultPalette = new P0.a(766676830, item, false);
    }
}
