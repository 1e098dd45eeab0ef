/*
 * Holds three static P0.a instances, each built from a fixed int, a content lambda and false.
 */
package app.ui2;

public abstract class ContentCache {
    public static final P0.a CACHE_A = new P0.a(-728544319, ContentLambda2.VARIANT_0, false);
    public static final P0.a CACHE_B = new P0.a(598927206, ContentLambda2.VARIANT_1, false);
    public static final P0.a CACHE_C = new P0.a(1323227925, ListItemContent.SPACER_ITEM, false);
}
