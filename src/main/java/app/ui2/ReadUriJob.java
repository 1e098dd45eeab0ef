package app.ui2;

import android.content.Context;
import android.net.Uri;

/**
 * Each invoke runs a fresh copy and returns the result of z for the context and uri. g has no
 * suspension point.
 */
public final class ReadUriJob extends w6.i_2 implements E6.e_2 {
    public final Context context;
    public final Uri uri;

    public ReadUriJob(Context context, Uri uri, u6.d_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final u6.d_2 e(Object obj, u6.d_2 continuation) {
        return new ReadUriJob(this.context, this.uri, continuation);
    }

    @Override
    public final Object g(Object obj) {
        v6.a coroutineSuspended = v6.a.COROUTINE_SUSPENDED;
        A4.g_2.G0(obj);
        // Any exception thrown by z propagates to the caller.
        return z.c_2.z(this.context, this.uri);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadUriJob) e((P6.x) obj, (u6.d_2) obj2)).g(q6.z_2.a);
    }
}
