/*
 * Coroutine body that loads the stored pages for a key. It asks ExtensionPageLoader.extensionFile
 * for the file, reads it as UTF-8 text, and decodes that text with the loader's Json and the
 * ExtensionPagesStored serializer. It returns null when no file is resolved, when the file does
 * not exist, or when reading or decoding throws.
 */
package app.call;

import com.sybenix.app.data.ExtensionPagesStored;

import java.io.File;

import kotlinx.serialization.KSerializer;

public final class LoadExtensionPages extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final String $key;
   public Object L$0;
   public final ExtensionPageLoader this$0;

   public LoadExtensionPages(ExtensionPageLoader loader, String key, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.this$0 = loader;
      this.$key = key;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      LoadExtensionPages task = new LoadExtensionPages(this.this$0, this.$key, completion);
      // create keeps the value it receives in L$0, and invokeSuspend reads it back as the
      // coroutine scope.
      task.L$0 = value;
      return task;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((LoadExtensionPages)this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope)this.L$0;
      ExtensionPageLoader loader = this.this$0;
      File file = ExtensionPageLoader.extensionFile(loader, this.$key);
      ExtensionPagesStored pages = null;
      if (file != null) {
         // A resolved path that does not exist on disk is treated the same as no path, so the read
         // is skipped.
         if (!file.exists()) {
            file = null;
         }

         if (file != null) {
            Object decoded;
            try {
               kotlinx.serialization.json.Json json = loader.json;
               KSerializer serializer = ExtensionPagesStored.Companion.serializer();
               // Any Throwable from readText or decodeFromString, including malformed or
               // mismatched JSON, is caught below and wrapped as a Result failure instead of
               // escaping the coroutine.
               decoded = (ExtensionPagesStored) json.decodeFromString(serializer, kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8));
            } catch (Throwable e) {
               decoded = kotlin.ResultKt.createFailure(e);
            }

            // A Result.Failure decode result becomes null, so an unreadable file reads the same as an
            // absent one.
            if (decoded instanceof kotlin.Result.Failure) {
               decoded = null;
            }

            pages = (ExtensionPagesStored)decoded;
         }
      }

      return pages;
   }
}
