/*
 * Coroutine body that reads a video from a content Uri. It first gets the size, rotation, duration
 * and a thumbnail through MediaMetadataRetriever, then copies the whole stream into memory.
 * Metadata errors fall back to zeros and no thumbnail, while errors opening or reading the stream
 * propagate. It returns a VideoPayload with the bytes, the thumbnail, the displayed size and a
 * duration capped at 60 seconds. It returns null when the stream cannot be opened or exceeds the
 * byte limit, or, when $file is null, when the video is empty or longer than 60.5 seconds.
 */
package app.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public final class VideoInfoLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final Context $context;
   public final Uri $uri;
   public final File $file;

   public VideoInfoLoader(Context context, Uri uri, File file, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.$context = context;
      this.$uri = uri;
      this.$file = file;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      return new VideoInfoLoader(this.$context, this.$uri, this.$file, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((VideoInfoLoader)this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         Uri uri = this.$uri;
         Context context = this.$context;
         kotlin.ResultKt.throwOnFailure(result);
         long total = 0L;
         Object metadataResult;
         try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
               retriever.setDataSource(context, uri);
               String widthText = retriever.extractMetadata(18);
               Integer parsedWidth;
               int width;
               // Missing or non-numeric text, such as "abc", leaves the value at 0. The height,
               // rotation and duration below follow the same rule.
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

               String durationText = retriever.extractMetadata(9);
               Long parsedDuration;
               long durationMs;
               if (durationText != null && (parsedDuration = kotlin.text.StringsKt.toLongOrNull(durationText)) != null) {
                  durationMs = parsedDuration;
               } else {
                  durationMs = 0L;
               }

               Object frame;
               try {
                  // The first request asks for the frame at 300000 microseconds (0.3 s). When it
                  // returns null, the no-argument getFrameAtTime is tried, and a throw from either
                  // call gives no thumbnail.
                  frame = retriever.getFrameAtTime(300000L, 2);
                  if (frame == null) {
                     frame = retriever.getFrameAtTime();
                  }
               } catch (Throwable e) {
                  frame = kotlin.ResultKt.createFailure(e);
               }

               Bitmap bitmap = (Bitmap) (frame instanceof kotlin.Result.Failure ? null : frame);
               // a rotated video swaps its width and height
               kotlin.Pair size;
               // For example, a 1920x1080 video with a rotation of 90 or 270 becomes 1080x1920,
               // while 0 or 180 keeps 1920x1080. A rotation of -90 also swaps, because its
               // remainder is -90.
               if (rotation % 180 != 0) {
                  size = new kotlin.Pair(height, width);
               } else {
                  size = new kotlin.Pair(width, height);
               }

               int shownWidth = ((Number) size.getFirst()).intValue();
               int shownHeight = ((Number) size.getSecond()).intValue();
               // Milliseconds become seconds as a double, so 61500 gives 61.5.
               double durationSeconds = durationMs / 1000.0;
               byte[] thumbnail = bitmap != null ? NotificationHelper.toThumbnailBytes(bitmap) : null;
               metadataResult = new VideoMetadata(shownWidth, shownHeight, durationSeconds, thumbnail);
            } finally {
               retriever.release();
            }
         } catch (Throwable e) {
            metadataResult = kotlin.ResultKt.createFailure(e);
         }

         // A kotlin.Result.Failure result from the metadata step is replaced by zero size and duration with no
         // thumbnail, and reading still continues.
         VideoMetadata fallback = new VideoMetadata(0, 0, 0.0, null);
         VideoMetadata metadata = (VideoMetadata) (metadataResult instanceof kotlin.Result.Failure ? fallback : metadataResult);
         // A null stream skips straight to returning null. A throw from openInputStream is not
         // caught here and leaves through the outer rethrow.
         InputStream stream = context.getContentResolver().openInputStream(uri);
         if (stream != null) {
            byte[] bytes;
            try {
               ByteArrayOutputStream buffer = new ByteArrayOutputStream();
               // The stream is copied in 64 KiB chunks, and total counts every byte read,
               // including the chunk that crosses the limit.
               byte[] chunk = new byte[65536];
               while (true) {
                  int read = stream.read(chunk);
                  if (read < 0) {
                     bytes = buffer.toByteArray();
                     break;
                  }

                  total += (long) read;
                  // stop reading files larger than 100 MiB
                  if (total > 104857600L) {
                     // The crossing chunk is never written and the partial buffer is dropped. A
                     // stream of exactly 104857600 bytes is kept; one of 104857601 bytes gives
                     // null.
                     bytes = null;
                     break;
                  }

                  buffer.write(chunk, 0, read);
               }
            } catch (Throwable e) {
               try {
                  throw e;
               } finally {
                  // After a read failure the stream is closed, with any close error attached as
                  // suppressed, and the original exception propagates.
                  kotlin.io.CloseableKt.closeFinally(stream, e);
               }
            }

            stream.close();
            if (bytes != null) {
               File file = this.$file;
               double duration = metadata.duration;
               // The size and duration limits apply only when $file is null; with a file given,
               // any bytes that were read, even none, are accepted.
               if (file == null) {
                  long length = bytes.length;
                  // With no file, the payload needs 1 to 104857600 bytes and a duration of at most
                  // 60.5 s. A 60.4 s video passes and a 60.6 s one gives null, while the 0.0
                  // fallback duration always passes.
                  if (1L > length || length >= 104857601L || !(duration <= 60.5)) {
                     return null;
                  }
               }

               // Durations above 60 are clamped, so 60.4 is reported as 60.0 and a 90 s video sent
               // with a $file also reports 60.0, while 45.2 stays 45.2.
               double cappedDuration = Math.min(duration, 60.0);
               return new VideoPayload(bytes, metadata.thumbnail, metadata.width, metadata.height, cappedDuration);
            }
         }

         return null;
      } catch (Throwable e) {
         // Every Throwable from the body, checked or not, leaves unchanged and unwrapped.
         throw rethrow(e);
      }
   }

   // rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
