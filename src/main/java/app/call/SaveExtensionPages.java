/*
 * Coroutine body that saves a slug and doctorSlug pair for a key. It resolves the file with
 * ExtensionPageLoader.extensionFile, encodes an ExtensionPagesStored with the loader's Json, and
 * writes the result as UTF-8 text. Nothing is written when no file is resolved. A failure while
 * creating the directory, encoding or writing is swallowed, so every path returns Unit.
 */
package app.call;

import com.sybenix.app.data.ExtensionPagesStored;

import java.io.File;

public final class SaveExtensionPages extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final String $doctorSlug;
   public final String $key;
   public final String $slug;
   public Object L$0;
   public final ExtensionPageLoader this$0;

   public SaveExtensionPages(ExtensionPageLoader loader, String key, String slug, String doctorSlug, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.this$0 = loader;
      this.$key = key;
      this.$slug = slug;
      this.$doctorSlug = doctorSlug;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      SaveExtensionPages task = new SaveExtensionPages(this.this$0, this.$key, this.$slug, this.$doctorSlug, completion);
      // The value passed in, which is the coroutine scope, is kept in L$0 for invokeSuspend to
      // read.
      task.L$0 = value;
      return task;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      SaveExtensionPages task = (SaveExtensionPages)this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      // invoke ignores what invokeSuspend returns and answers Unit itself.
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope)this.L$0;
      ExtensionPageLoader loader = this.this$0;
      File file = ExtensionPageLoader.extensionFile(loader, this.$key);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      if (file != null) {
         String slug = this.$slug;
         String doctorSlug = this.$doctorSlug;

         try {
            // mkdirs runs before the write. Its false return, which also occurs when the directory
            // already exists, is not checked.
            loader.extensionsDir.mkdirs();
            // writeText replaces any earlier contents of the file instead of appending to them.
            kotlin.io.FilesKt.writeText(file,
                  loader.json.encodeToString(ExtensionPagesStored.Companion.serializer(), new ExtensionPagesStored(slug, doctorSlug)), kotlin.text.Charsets.UTF_8);
            return unit;
         } catch (Throwable e) {
            kotlin.ResultKt.createFailure(e);
            return unit;
         }
      }

      return unit;
   }
}
