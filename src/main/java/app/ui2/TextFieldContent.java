/*
 * Stores the arguments of TooltipTextContent.TextField, including a modifier, bottom padding and
 * the changed and default masks, so it can be drawn later through the two-argument invoke. Every
 * id makes the same call.
 */
package app.ui2;

import app.main.MainViewModel;
import app.widgets.TooltipTextContent;

public final class TextFieldContent implements E6.e_2 {
   public final MainViewModel $model;
   public final String $suggestionListTitle;
   public final T0.q_2 $modifier;
   public final float $bottomPadding;
   public final int $$changed;
   public final int $$default;
   public final int $classId;

   public TextFieldContent(MainViewModel model, String suggestionListTitle, T0.q_2 modifier, float bottomPadding, int changed, int defaults, int classId) {
      this.$classId = classId;
      this.$model = model;
      this.$suggestionListTitle = suggestionListTitle;
      this.$modifier = modifier;
      this.$bottomPadding = bottomPadding;
      this.$$changed = changed;
      this.$$default = defaults;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Id 0 returns from inside the switch, and any other id falls through the empty default to
      // the same call.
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
         // Bit 1 is set in $$changed before H0.d_2.b0, $$default is passed unchanged, and the
         // composer's own changed argument is ignored.
         TooltipTextContent.TextField(this.$model, this.$suggestionListTitle, this.$modifier, this.$bottomPadding, composer, H0.d_2.b0(this.$$changed | 1), this.$$default);
      } else {
         TooltipTextContent.TextField(this.$model, this.$suggestionListTitle, this.$modifier, this.$bottomPadding, composer, H0.d_2.b0(this.$$changed | 1), this.$$default);
      }

   }
}
