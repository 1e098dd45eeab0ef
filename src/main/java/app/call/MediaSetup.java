/*
 * Two static helpers: one makes an ImageDecoder allocate its bitmaps in software memory, and the
 * other sets a Ringtone to loop.
 */
package app.call;

import android.graphics.ImageDecoder;
import android.media.Ringtone;

public abstract class MediaSetup {
    public static void useSoftwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    public static void loopRingtone(Ringtone ringtone) {
        ringtone.setLooping(true);
    }
}
