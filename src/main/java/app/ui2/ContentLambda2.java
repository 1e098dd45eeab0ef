/*
 * Provides eight shared content lambdas, one per variant, that draw into a composer. invoke casts
 * its first argument to H0.p_2 and reads the int in its second. When the two low bits equal 2 and
 * C() returns true, it calls P() and draws nothing. Otherwise variants 0, 1 and 7 make one
 * identical p0.p_2.a call, 3 and 4 draw a "calendar" icon, and 6 draws a "larper" image. Variants
 * 2 and 5 draw nothing either way.
 */
package app.ui2;

import cache.BackEventReader;
import app.sync.UiHelpers;

public final class ContentLambda2 implements E6.e_2 {
    public static final ContentLambda2 VARIANT_0 = new ContentLambda2(0);
    public static final ContentLambda2 VARIANT_1 = new ContentLambda2(1);
    public static final ContentLambda2 VARIANT_2 = new ContentLambda2(2);
    public static final ContentLambda2 VARIANT_3 = new ContentLambda2(3);
    public static final ContentLambda2 VARIANT_4 = new ContentLambda2(4);
    public static final ContentLambda2 VARIANT_5 = new ContentLambda2(5);
    public static final ContentLambda2 VARIANT_6 = new ContentLambda2(6);
    public static final ContentLambda2 VARIANT_7 = new ContentLambda2(7);
    /**
     * Cases 0 to 6 each have their own branch. Any other value, such as 7 for VARIANT_7, takes the
     * default branch, which repeats cases 0 and 1.
     */
    public final int variant;

    public ContentLambda2(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                H0.p_2 composer = (H0.p_2) obj;
                // Only the two low bits matter. For 6, 6 & 3 is 2, so C() decides between calling
                // P() and drawing. For 3 or 0 the test fails, and the content is drawn without
                // consulting C().
                if ((((Number) obj2).intValue() & 3) == 2 && composer.C()) {
                    composer.P();
                } else {
                    // Case 1 and the default branch repeat this exact nested call, so the three
                    // variants render alike.
                    p0.p_2.a(androidx.compose.foundation.a.b(c4.y_2.y(androidx.compose.foundation.layout.d_2.k(androidx.compose.foundation.layout.a.n(T0.n_2.b, 0.0f, 10, 0.0f, 14, 5), 40, 4), w0.e_2.b(2)), a1.p_2.b(872415231), a1.p_2.a), composer, 0);
                }
                return q6.z_2.a;
            case 1:
                H0.p_2 composer2 = (H0.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.C()) {
                    composer2.P();
                } else {
                    p0.p_2.a(androidx.compose.foundation.a.b(c4.y_2.y(androidx.compose.foundation.layout.d_2.k(androidx.compose.foundation.layout.a.n(T0.n_2.b, 0.0f, 10, 0.0f, 14, 5), 40, 4), w0.e_2.b(2)), a1.p_2.b(872415231), a1.p_2.a), composer2, 0);
                }
                return q6.z_2.a;
            case 2:
                H0.p_2 composer3 = (H0.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.C()) {
                    // Cases 2 and 5 have no else branch, so their only possible effect is the P()
                    // call.
                    composer3.P();
                }
                return q6.z_2.a;
            case 3:
                H0.p_2 composer4 = (H0.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.C()) {
                    composer4.P();
                } else {
                    // Cases 3 and 4 make the same Icon call, with the name "calendar", size 24 and
                    // the same trailing ints.
                    BackEventReader.Icon("calendar", 24, null, 0.0f, null, composer4, 54, 28);
                }
                return q6.z_2.a;
            case 4:
                H0.p_2 composer5 = (H0.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer5.C()) {
                    composer5.P();
                } else {
                    BackEventReader.Icon("calendar", 24, null, 0.0f, null, composer5, 54, 28);
                }
                return q6.z_2.a;
            case 5:
                H0.p_2 composer6 = (H0.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer6.C()) {
                    composer6.P();
                }
                return q6.z_2.a;
            case 6:
                H0.p_2 composer7 = (H0.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer7.C()) {
                    composer7.P();
                } else {
                    // Only case 6 uses NineSheetImage, with the name "larper" and size 24.
                    UiHelpers.NineSheetImage("larper", 24, null, composer7, 54, 4);
                }
                return q6.z_2.a;
            default:
                H0.p_2 composer8 = (H0.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer8.C()) {
                    composer8.P();
                } else {
                    p0.p_2.a(androidx.compose.foundation.a.b(c4.y_2.y(androidx.compose.foundation.layout.d_2.k(androidx.compose.foundation.layout.a.n(T0.n_2.b, 0.0f, 10, 0.0f, 14, 5), 40, 4), w0.e_2.b(2)), a1.p_2.b(872415231), a1.p_2.a), composer8, 0);
                }
                return q6.z_2.a;
        }
    }
}
