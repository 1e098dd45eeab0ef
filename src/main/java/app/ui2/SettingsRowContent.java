package app.ui2;

public final class SettingsRowContent implements E6.e_2 {
   public final String $onBack;
   public final E6.c_2 $onAfterSubmit;
   public final T0.q_2 $style;
   public final String $subtitle;
   public final boolean $enabled;
   public final int $helper;
   public final int $successText;
   public final E6.a $onMainTabSelected;
   public final boolean $syncing;
   public final boolean $isLoggedIn;
   public final int $$changed;
   public final int $$default;
   public final int $classId;

   /**
    * All ten values are passed to TextInputField in the same order they are stored. Changing one
    * list needs the other changed to match.
    */
   public SettingsRowContent(String onBack, E6.c_2 onAfterSubmit, T0.q_2 style, String subtitle, boolean enabled, int helper, int successText, E6.a onMainTabSelected, boolean syncing, boolean isLoggedIn, int changed, int defaults, int classId) {
      this.$classId = classId;
      this.$onBack = onBack;
      this.$onAfterSubmit = onAfterSubmit;
      this.$style = style;
      this.$subtitle = subtitle;
      this.$enabled = enabled;
      this.$helper = helper;
      this.$successText = successText;
      this.$onMainTabSelected = onMainTabSelected;
      this.$syncing = syncing;
      this.$isLoggedIn = isLoggedIn;
      this.$$changed = changed;
      this.$$default = defaults;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // classId 0 returns from the switch and every other value falls through to the same call, so
      // both render the same field.
      switch(this.$classId) {
      case 0:
         this.invoke((H0.p_2)composer);
         return q6.z_2.a;
      default:
      }

      this.invoke((H0.p_2)composer);
      return q6.z_2.a;
   }

   private void invoke(H0.p_2 composer) {
      if (this.$classId != 0) {
         // Both branches are identical: the changed mask gets its lowest bit set and defaults goes
         // through as is.
         ComponentsKt.TextInputField(this.$onBack, this.$onAfterSubmit, this.$style, this.$subtitle, this.$enabled, this.$helper, this.$successText, this.$onMainTabSelected, this.$syncing, this.$isLoggedIn, composer, H0.d_2.b0(this.$$changed | 1), this.$$default);
      } else {
         ComponentsKt.TextInputField(this.$onBack, this.$onAfterSubmit, this.$style, this.$subtitle, this.$enabled, this.$helper, this.$successText, this.$onMainTabSelected, this.$syncing, this.$isLoggedIn, composer, H0.d_2.b0(this.$$changed | 1), this.$$default);
      }

   }
}
