package app.ui2;

import app.main.MainViewModel;

public final class ScreenSectionContent implements E6.e_2 {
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
      // Every classId renders the same email section, so the value does not change the output.
      switch(this.$classId) {
      case 0:
         this.invoke((H0.p_2)composer);
         return q6.z_2.a;
      default:
         this.invoke((H0.p_2)composer);
         return q6.z_2.a;
      }
   }

   private void invoke(H0.p_2 composer) {
      // The changed mask always gets its lowest bit set; defaults goes through unchanged.
      SectionsKt.EmailSection(this.$model, this.$inputEnabled, composer, H0.d_2.b0(this.$$changed | 1), this.$$default);
   }
}
