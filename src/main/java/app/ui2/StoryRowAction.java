package app.ui2;

import app.main.MainViewModel;
import com.sybenix.app.data.Reactor;
import com.sybenix.app.data.StoryRow;
import com.sybenix.app.data.UserCard;

public final class StoryRowAction implements E6.a {
   public final Object $model;
   public final Object $row;
   public final Object $storyRow;
   public final int $classId;

   /**
    * Fixes classId 3 and stores selection in $model and listState in $storyRow, the layout the
    * default branch casts back.
    */
   public StoryRowAction(H0.c0_2 selection, H0.g0_2 listState, StoryRow row) {
      this.$classId = 3;
      this.$row = row;
      this.$model = selection;
      this.$storyRow = listState;
   }

   public StoryRowAction(Object model, Object row, Object storyRow, int classId) {
      this.$classId = classId;
      this.$model = model;
      this.$row = row;
      this.$storyRow = storyRow;
   }

   @Override
   public final Object invoke() {
      q6.z_2 unit = q6.z_2.a;
      Object storyRow = this.$storyRow;
      Object model = this.$model;
      Object row = this.$row;
      // The fields are untyped and each classId casts them differently. Arguments must match the
      // classId, or a ClassCastException follows.
      switch(this.$classId) {
      case 0:
         StoryRows.showStory((MainViewModel)model, (StoryRow)row, (U6.c_2)storyRow);
         break;
      // In both user cases the callback runs before the profile is opened.
      case 1:
         ((E6.a)model).invoke();
         ((ActionSet)row).update.invoke(new UserProfile(((Reactor)storyRow).user.username));
         break;
      case 2:
         ((E6.a)model).invoke();
         ((ActionSet)row).update.invoke(new UserProfile(((UserCard)storyRow).username));
         break;
      default:
         StoriesScreen.selectRow((H0.c0_2)model, (H0.g0_2)storyRow, (StoryRow)row);
      }

      return unit;
   }
}
