package app.ui2;

import com.sybenix.app.data.Post;

public final class PostClickAction implements E6.a {
   public final ActionSet $sink;
   public final Post $post;
   public final int $classId;

   public PostClickAction(ActionSet sink, Post post, int classId) {
      this.$classId = classId;
      this.$sink = sink;
      this.$post = post;
   }

   @Override
   public final Object invoke() {
      // classId 0 opens the poster's profile; any other value opens the post detail by id.
      switch(this.$classId) {
      case 0:
         this.$sink.update.invoke(new UserProfile(this.$post.user.username));
         return q6.z_2.a;
      default:
         this.$sink.update.invoke(new PostDetailKey(this.$post.id));
         return q6.z_2.a;
      }
   }
}
