/*
 * Holds three static P0.a instances, each built from a fixed int, a content lambda and false.
 * ContentLambda2 variants 3 and 4 draw a "calendar" icon.
 */
package app.ui2;

public abstract class TabCache {
    public static final P0.a TAB_A = new P0.a(1147051276, ContentLambda2.VARIANT_3, false);
    public static final P0.a TAB_B = new P0.a(1107221038, ListItemContent.TEXT_ITEM, false);
    public static final P0.a TAB_C = new P0.a(1627287324, ContentLambda2.VARIANT_4, false);
}
