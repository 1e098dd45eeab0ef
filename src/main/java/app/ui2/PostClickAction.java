/*
 * Click action for a post that navigates through the Navigator. Id 0 opens the author's profile by
 * username, and any other id opens the post detail by post id.
 */
package app.ui2;

import com.sybenix.app.data.Post;

public final class PostClickAction implements kotlin.jvm.functions.Function0 {
   public final Navigator $sink;
   public final Post $post;
   public final int $classId;

   public PostClickAction(Navigator sink, Post post, int classId) {
      this.$classId = classId;
      this.$sink = sink;
      this.$post = post;
   }

   @Override
   public final Object invoke() {
      switch(this.$classId) {
      case 0:
         // The user and username are read when the click happens, not when the action is built.
         this.$sink.getNavigate().invoke(new UserProfile(this.$post.getUser().getUsername()));
         return kotlin.Unit.INSTANCE;
      default:
         this.$sink.getNavigate().invoke(new PostDetailKey(this.$post.getId()));
         return kotlin.Unit.INSTANCE;
      }
   }
}
