package app.ui2;

public abstract class LightPaletteHolder {

    /**
     * Built once at class initialization and shared by every caller.
     */
    public static final P0.a lightPalette;

    static {
        ListItemContent item = ListItemContent.CLOCK_ITEM;
        lightPalette = new P0.a(672662489, item, false);
    }
}
