/*
 * Stores the ten arguments of ComponentsKtKt.TextInputField together with its changed and default
 * masks, so the field can be drawn later through the two-argument invoke. Both branches of the
 * dispatch and of the one-argument invoke make the same call, so $classId does not change what is
 * drawn. The arguments are passed in the order they are declared here, so any change must keep
 * them lined up with TextInputField's own parameter order.
 */
package app.ui2;

public final class SettingsRowContent implements kotlin.jvm.functions.Function2 {
   public final String $onBack;
   public final kotlin.jvm.functions.Function1 $onAfterSubmit;
   public final androidx.compose.ui.Modifier $style;
   public final String $subtitle;
   public final boolean $enabled;
   public final int $helper;
   public final int $successText;
   public final kotlin.jvm.functions.Function0 $onMainTabSelected;
   public final boolean $syncing;
   public final boolean $isLoggedIn;
   public final int $$changed;
   public final int $$default;
   public final int $classId;

   /**
    * classId is read only by the dispatch. All fields are final and set once, so the order of the
    * assignments has no effect.
    */
   public SettingsRowContent(String onBack, kotlin.jvm.functions.Function1 onAfterSubmit, androidx.compose.ui.Modifier style, String subtitle, boolean enabled, int helper, int successText, kotlin.jvm.functions.Function0 onMainTabSelected, boolean syncing, boolean isLoggedIn, int changed, int defaults, int classId) {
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
      // Id 0 returns inside the switch; every other id falls out of the empty default and reaches
      // the same call below.
      switch(this.$classId) {
      case 0:
         this.invoke((androidx.compose.runtime.Composer)composer);
         return kotlin.Unit.INSTANCE;
      default:
      }

      this.invoke((androidx.compose.runtime.Composer)composer);
      return kotlin.Unit.INSTANCE;
   }

   private void invoke(androidx.compose.runtime.Composer composer) {
      if (this.$classId != 0) {
         // The incoming changed argument is ignored. $$changed with bit 1 set goes through
         // updateChangedFlags, and $$default is passed unchanged.
         ComponentsKtKt.TextInputField(this.$onBack, this.$onAfterSubmit, this.$style, this.$subtitle, this.$enabled, this.$helper, this.$successText, this.$onMainTabSelected, this.$syncing, this.$isLoggedIn, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
      } else {
         ComponentsKtKt.TextInputField(this.$onBack, this.$onAfterSubmit, this.$style, this.$subtitle, this.$enabled, this.$helper, this.$successText, this.$onMainTabSelected, this.$syncing, this.$isLoggedIn, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
      }

   }
}
