/*
 * Captures the arguments of SettingsScreensKt.SaveButton so it can be drawn later as a
 * two-argument function. Each invoke draws the button with the stored values.
 */
package app.ui2;

import app.main.MainViewModel;

public final class ContentToggleWrapper implements E6.e_2 {
   public final MainViewModel $model;
   public final boolean $enabled;
   public final boolean $saving;
   public final E6.a $showColorPicker;
   public final int $$changed;

   public ContentToggleWrapper(MainViewModel model, boolean enabled, boolean saving, E6.a showColorPicker, int changed) {
      this.$model = model;
      this.$enabled = enabled;
      this.$saving = saving;
      this.$showColorPicker = showColorPicker;
      this.$$changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // The incoming changed argument is ignored. The stored $$changed, with bit 1 set, goes
      // through H0.d_2.b0 instead.
      SettingsScreensKt.SaveButton(this.$model, this.$enabled, this.$saving, this.$showColorPicker, (H0.p_2)composer, H0.d_2.b0(this.$$changed | 1));
      return q6.z_2.a;
   }
}
