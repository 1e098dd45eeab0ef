package app.ui2;

/**
 * Built once at class load around VARIANT_2, which emits nothing.
 */
public abstract class IconCache {
    public static final P0.a ICON_A = new P0.a(230452115, ContentLambda2.VARIANT_2, false);
}
