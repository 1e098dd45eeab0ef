/*
 * Stores the arguments of AccountScreensKt.EmailSection so it can be drawn later through the
 * two-argument invoke; both ids make the same call.
 */
package app.ui2;

import app.main.MainViewModel;

public final class ScreenSectionContent implements kotlin.jvm.functions.Function2 {
   public final MainViewModel $model;
   public final boolean $inputEnabled;
   public final int $$changed;
   public final int $$default;
   public final int $classId;

   public ScreenSectionContent(MainViewModel model, boolean inputEnabled, int changed, int defaults, int classId) {
      this.$classId = classId;
      this.$model = model;
      this.$inputEnabled = inputEnabled;
      this.$$changed = changed;
      this.$$default = defaults;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch(this.$classId) {
      case 0:
         this.invoke((androidx.compose.runtime.Composer)composer);
         return kotlin.Unit.INSTANCE;
      default:
         this.invoke((androidx.compose.runtime.Composer)composer);
         return kotlin.Unit.INSTANCE;
      }
   }

   private void invoke(androidx.compose.runtime.Composer composer) {
      // $$changed gets bit 1 set before updateChangedFlags, $$default passes through unchanged,
      // and the composer's own changed argument is ignored.
      AccountScreensKt.EmailSection(this.$model, this.$inputEnabled, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
   }
}
