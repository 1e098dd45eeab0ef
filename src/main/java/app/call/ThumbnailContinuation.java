/*
 * Resume point for NotificationHelper.transcodeVideo. g stores the result, sets label's top bit,
 * and re-enters transcodeVideo with nulls and this object; L$1 and L$2 carry a Context and a Uri.
 */
package app.call;

import android.content.Context;
import android.net.Uri;

public final class ThumbnailContinuation extends w6.c_2 {
    public E6.c_2 L$0;
    public Context L$1;
    public Uri L$2;
    public int label;
    public Object result;

    public ThumbnailContinuation(u6.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object g(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return NotificationHelper.transcodeVideo(null, null, null, this);
    }
}
