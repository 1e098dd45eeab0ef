package app.call;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/**
 * Returns the displayed width and height of a video, or (0, 0) when it cannot be read.
 */
public final class VideoSizeLoader extends w6.i_2 implements E6.e_2 {
   public final Context $context;
   public final Uri $uri;
   public Object L$0;

   public VideoSizeLoader(Context context, Uri uri, u6.d_2 completion) {
      super(2, completion);
      this.$context = context;
      this.$uri = uri;
   }

   @Override
   public final u6.d_2 e(Object value, u6.d_2 completion) {
      VideoSizeLoader loader = new VideoSizeLoader(this.$context, this.$uri, completion);
      loader.L$0 = value;
      return loader;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((VideoSizeLoader)this.e((P6.x) scope, (u6.d_2) completion)).g(q6.z_2.a);
   }

   @Override
   public final Object g(Object result) {
      A4.g_2.G0(result);
      P6.x scope = (P6.x)this.L$0;
      Context context = this.$context;
      Uri uri = this.$uri;
      Object size;
      try {
         MediaMetadataRetriever retriever = new MediaMetadataRetriever();
         retriever.setDataSource(context, uri);
         // Keys 18, 19 and 24 are width, height and rotation; absent or unparsable text counts as
         // 0.
         String widthText = retriever.extractMetadata(18);
         Integer parsedWidth;
         int width;
         if (widthText != null && (parsedWidth = M6.t_2.t0(widthText)) != null) {
            width = parsedWidth;
         } else {
            width = 0;
         }

         String heightText = retriever.extractMetadata(19);
         Integer parsedHeight;
         int height;
         if (heightText != null && (parsedHeight = M6.t_2.t0(heightText)) != null) {
            height = parsedHeight;
         } else {
            height = 0;
         }

         String rotationText = retriever.extractMetadata(24);
         Integer parsedRotation;
         int rotation;
         if (rotationText != null && (parsedRotation = M6.t_2.t0(rotationText)) != null) {
            rotation = parsedRotation;
         } else {
            rotation = 0;
         }

         retriever.release();
         // a rotated video swaps its width and height
         if (rotation % 180 != 0) {
            // For example, 1920x1080 tagged 270 gives (1080, 1920).
            size = new q6.j(new Integer(height), new Integer(width));
         } else {
            size = new q6.j(new Integer(width), new Integer(height));
         }
      } catch (Throwable e) {
         size = A4.g_2.k0(e);
      }

      // A q6.l_2 outcome becomes (0, 0), so callers receive a pair of zeros instead of a failure.
      q6.j fallback = new q6.j(new Integer(0), new Integer(0));
      if (size instanceof q6.l_2) {
         size = fallback;
      }

      return size;
   }
}
