package app.ui2;

import android.content.Context;
import android.net.Uri;

/**
 * Each invoke runs a fresh copy and returns the result of decodeBitmap for the context and uri. invokeSuspend has no
 * suspension point.
 */
public final class ReadUriJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    public final Uri uri;

    public ReadUriJob(Context context, Uri uri, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ReadUriJob(this.context, this.uri, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(obj);
        // Any exception thrown by decodeBitmap propagates to the caller.
        return BitmapDecodingKt.decodeBitmap(this.context, this.uri);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadUriJob) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
