/*
 * Click action for a rank entry that opens the entry user's profile by username. Both ids make the
 * same navigation call, so $classId has no visible effect.
 */
package app.ui2;

import com.sybenix.app.data.RankEntry;

public final class RankEntryClickAction implements kotlin.jvm.functions.Function0 {
   public final Navigator $sink;
   public final RankEntry $rank;
   public final int $classId;

   public RankEntryClickAction(Navigator sink, RankEntry rank, int classId) {
      this.$classId = classId;
      this.$sink = sink;
      this.$rank = rank;
   }

   @Override
   public final Object invoke() {
      switch(this.$classId) {
      case 0:
         // The username is read at click time from the stored RankEntry.
         this.$sink.getNavigate().invoke(new UserProfile(this.$rank.getUser().getUsername()));
         return kotlin.Unit.INSTANCE;
      default:
         this.$sink.getNavigate().invoke(new UserProfile(this.$rank.getUser().getUsername()));
         return kotlin.Unit.INSTANCE;
      }
   }
}
