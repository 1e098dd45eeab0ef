package app.ui2;

import com.sybenix.app.data.RankEntry;

public final class RankEntryClickAction implements E6.a {
   public final ActionSet $sink;
   public final RankEntry $rank;
   public final int $classId;

   public RankEntryClickAction(ActionSet sink, RankEntry rank, int classId) {
      this.$classId = classId;
      this.$sink = sink;
      this.$rank = rank;
   }

   @Override
   public final Object invoke() {
      // Both classIds open the profile of the ranked user; a null rank.user throws
      // NullPointerException.
      switch(this.$classId) {
      case 0:
         this.$sink.update.invoke(new UserProfile(this.$rank.user.username));
         return q6.z_2.a;
      default:
         this.$sink.update.invoke(new UserProfile(this.$rank.user.username));
         return q6.z_2.a;
      }
   }
}
