/*
 * Composable wrapper that passes a model, message and boolean to a screen chosen by $classId. Id 0
 * draws CommonUtilsKt.FollowListScreen, and every other id draws StoriesScreen.UserStories.
 */
package app.ui2;

import app.main.MainViewModel;
import app.ui3.CommonUtilsKt;

public final class ConfirmActionContent implements E6.e_2 {
   public final MainViewModel $model;
   public final String $message;
   public final boolean $confirmAppearance;
   public final int $classId;

   public ConfirmActionContent(MainViewModel model, String message, boolean confirmAppearance, int changed, int classId) {
      this.$classId = classId;
      this.$model = model;
      this.$message = message;
      this.$confirmAppearance = confirmAppearance;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Ids 1 and 2 reach helpers that make the same UserStories call, so only 0 versus non-zero
      // changes what is drawn.
      switch(this.$classId) {
      case 0:
         this.invoke((H0.p_2)composer);
         return q6.z_2.a;
      case 1:
         this.invoke2((H0.p_2)composer);
         return q6.z_2.a;
      default:
         this.invoke3((H0.p_2)composer);
         return q6.z_2.a;
      }
   }

   private void invoke(H0.p_2 composer) {
      // FollowListScreen gets the fixed value 1 through H0.d_2.b0, while both UserStories calls
      // get the fixed value 9.
      CommonUtilsKt.FollowListScreen(this.$model, this.$message, this.$confirmAppearance, composer, H0.d_2.b0(1));
   }

   private void invoke2(H0.p_2 composer) {
      StoriesScreen.UserStories(this.$model, this.$message, this.$confirmAppearance, composer, H0.d_2.b0(9));
   }

   private void invoke3(H0.p_2 composer) {
      StoriesScreen.UserStories(this.$model, this.$message, this.$confirmAppearance, composer, H0.d_2.b0(9));
   }
}
