/*
 * Coroutine body that reports a video's displayed width and height as a kotlin.Pair of Integers,
 * read from a content Uri with MediaMetadataRetriever. Width, height and rotation each default to
 * 0 when missing or non-numeric. A rotation that is not a multiple of 180 swaps the two sides, and
 * every error ends in the zero pair below.
 */
package app.call;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

public final class VideoSizeLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final Context $context;
   public final Uri $uri;
   public Object L$0;

   public VideoSizeLoader(Context context, Uri uri, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.$context = context;
      this.$uri = uri;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      VideoSizeLoader loader = new VideoSizeLoader(this.$context, this.$uri, completion);
      // create keeps the value it receives, which is the coroutine scope, in L$0.
      loader.L$0 = value;
      return loader;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((VideoSizeLoader)this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope)this.L$0;
      Context context = this.$context;
      Uri uri = this.$uri;
      Object size;
      try {
         MediaMetadataRetriever retriever = new MediaMetadataRetriever();
         try {
         // setDataSource throws when the Uri cannot be read, and the catch below turns that throw
         // into a failure result.
         retriever.setDataSource(context, uri);
         String widthText = retriever.extractMetadata(18);
         Integer parsedWidth;
         int width;
         // Text such as "1920" becomes 1920, while null or "n/a" gives 0.
         if (widthText != null && (parsedWidth = kotlin.text.StringsKt.toIntOrNull(widthText)) != null) {
            width = parsedWidth;
         } else {
            width = 0;
         }

         String heightText = retriever.extractMetadata(19);
         Integer parsedHeight;
         int height;
         if (heightText != null && (parsedHeight = kotlin.text.StringsKt.toIntOrNull(heightText)) != null) {
            height = parsedHeight;
         } else {
            height = 0;
         }

         String rotationText = retriever.extractMetadata(24);
         Integer parsedRotation;
         int rotation;
         if (rotationText != null && (parsedRotation = kotlin.text.StringsKt.toIntOrNull(rotationText)) != null) {
            rotation = parsedRotation;
         } else {
            rotation = 0;
         }

         // a rotated video swaps its width and height
         if (rotation % 180 != 0) {
            size = new kotlin.Pair(new Integer(height), new Integer(width));
         } else {
            size = new kotlin.Pair(new Integer(width), new Integer(height));
         }
         } finally {
            // release runs even when a metadata read throws, before the outer catch sees the
            // error.
            retriever.release();
         }
      } catch (Throwable e) {
         size = kotlin.ResultKt.createFailure(e);
      }

      // A kotlin.Result.Failure outcome becomes (0, 0), so callers receive a pair of zeros instead of a failure.
      kotlin.Pair fallback = new kotlin.Pair(new Integer(0), new Integer(0));
      if (size instanceof kotlin.Result.Failure) {
         size = fallback;
      }

      return size;
   }
}
