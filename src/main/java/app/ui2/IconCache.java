/*
 * Holds one static composable lambda wrapping ContentLambda2.VARIANT_2, whose content draws
 * nothing of its own.
 */
package app.ui2;

public abstract class IconCache {
    public static final androidx.compose.runtime.internal.ComposableLambda ICON_A = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(230452115, false, ContentLambda2.VARIANT_2);
}
