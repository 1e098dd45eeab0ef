/*
 * Stores the arguments of CommonUtilsKt.UserCardList so the list can be drawn later through the
 * two-argument invoke. The stored list, the three E6.c_2 callbacks and the dark-mode flag are
 * passed through unchanged.
 */
package app.ui2;

import app.main.MainViewModel;
import app.ui3.CommonUtilsKt;

import java.util.List;

public final class ListContent implements E6.e_2 {
   public final MainViewModel $model;
   public final List $ads;
   public final E6.c_2 $darkScheme;
   public final E6.c_2 $highContrastScheme;
   public final boolean $isDarkMode;
   public final E6.c_2 $goWack;
   public final int $$changed;

   public ListContent(MainViewModel model, List ads, E6.c_2 darkScheme, E6.c_2 highContrastScheme, boolean isDarkMode, E6.c_2 goWack, int changed) {
      this.$model = model;
      this.$ads = ads;
      this.$darkScheme = darkScheme;
      this.$highContrastScheme = highContrastScheme;
      this.$isDarkMode = isDarkMode;
      this.$goWack = goWack;
      this.$$changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Only the stored $$changed is used, with bit 1 set before H0.d_2.b0; the composer's own
      // changed argument is ignored.
      CommonUtilsKt.UserCardList(this.$model, this.$ads, this.$darkScheme, this.$highContrastScheme, this.$isDarkMode, this.$goWack, (H0.p_2)composer, H0.d_2.b0(this.$$changed | 1));
      return q6.z_2.a;
   }
}
