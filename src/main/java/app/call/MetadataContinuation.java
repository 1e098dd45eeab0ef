/*
 * Resume point for NotificationHelper.uploadAttachment. g stores the result, marks label's top
 * bit, and re-enters that method with nulls and this object.
 */
package app.call;

import android.net.Uri;

public final class MetadataContinuation extends w6.c_2 {
    public Object L$1;
    public Uri L$0;
    public int label;
    public Object result;

    public MetadataContinuation(u6.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object g(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return NotificationHelper.uploadAttachment(null, null, null, this);
    }
}
