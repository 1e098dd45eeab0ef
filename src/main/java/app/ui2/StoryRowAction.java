/*
 * Click action for story rows with four modes, held in three Object fields whose types depend on
 * $classId. Id 0 opens a story viewer on one row. Ids 1 and 2 run a callback and then open a user
 * profile. Id 3 selects a row through StoryScreensKt.selectRow.
 */
package app.ui2;

import app.main.MainViewModel;
import com.sybenix.app.data.Reactor;
import com.sybenix.app.data.StoryRow;
import com.sybenix.app.data.UserCard;

public final class StoryRowAction implements kotlin.jvm.functions.Function0 {
   public final Object $model;
   public final Object $row;
   public final Object $storyRow;
   public final int $classId;

   /**
    * This constructor is fixed to id 3. The selection goes into $model and the MutableIntState
    * into $storyRow, the same fields that selectRow's casts read back.
    */
   public StoryRowAction(androidx.compose.runtime.MutableState selection, androidx.compose.runtime.MutableIntState listState, StoryRow row) {
      this.$classId = 3;
      this.$row = row;
      this.$model = selection;
      this.$storyRow = listState;
   }

   /**
    * Used for ids 0 to 2. Each id needs its own field types, for example a StoryRow in $row for id
    * 0 and a Navigator there for ids 1 and 2.
    */
   public StoryRowAction(Object model, Object row, Object storyRow, int classId) {
      this.$classId = classId;
      this.$model = model;
      this.$row = row;
      this.$storyRow = storyRow;
   }

   @Override
   public final Object invoke() {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      Object storyRow = this.$storyRow;
      Object model = this.$model;
      Object row = this.$row;
      switch(this.$classId) {
      case 0:
         // The viewer gets a one-element list starting at index 0 and a close callback that only
         // returns.
         StoryScreensSupportKt.setStoryViewer(new StoryViewerState(java.util.Collections.singletonList((StoryRow)row), 0, null, () -> kotlin.Unit.INSTANCE));
         break;
      // Ids 1 and 2 run the Function0 first and then navigate. They differ only in whether the
      // username comes from a Reactor's user or directly from a UserCard.
      case 1:
         ((kotlin.jvm.functions.Function0)model).invoke();
         ((Navigator)row).getNavigate().invoke(new UserProfile(((Reactor)storyRow).getUser().getUsername()));
         break;
      case 2:
         ((kotlin.jvm.functions.Function0)model).invoke();
         ((Navigator)row).getNavigate().invoke(new UserProfile(((UserCard)storyRow).getUsername()));
         break;
      default:
         StoryScreensKt.selectRow((androidx.compose.runtime.MutableState)model, (androidx.compose.runtime.MutableIntState)storyRow, (StoryRow)row);
      }

      return unit;
   }
}
