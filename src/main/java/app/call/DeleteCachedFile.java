/*
 * Coroutine body that deletes the file ExtensionPageLoader.extensionFile resolves for a name.
 * create builds a fresh copy bound to the same loader and name, and invoke runs that copy straight
 * away with Unit.
 */
package app.call;

import java.io.File;

public final class DeleteCachedFile extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final ExtensionPageLoader this$0;
   public final String $name;

   public DeleteCachedFile(ExtensionPageLoader loader, String name, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.this$0 = loader;
      this.$name = name;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      return new DeleteCachedFile(this.this$0, this.$name, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((DeleteCachedFile)this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      // The result is the Boolean from File.delete: true when the file was removed, and false when
      // deletion failed or the file was already missing. It is null when extensionFile resolves no
      // file for the name.
      File file = ExtensionPageLoader.extensionFile(this.this$0, this.$name);
      Boolean deleted;
      if (file != null) {
         deleted = file.delete();
      } else {
         deleted = null;
      }

      return deleted;
   }
}
