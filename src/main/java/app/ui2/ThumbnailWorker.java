/*
 * Encrypts an image's full version and thumbnail together through E2EManager.encryptMedia and
 * hands back whatever that call returns. The work sits in invokeSuspend with no suspension point;
 * invoke builds a fresh copy through create, which keeps only the bundle, and runs it.
 */
package app.ui2;

import app.call.E2EManager;
import app.call.ImageBundle;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ThumbnailWorker extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ImageBundle bundle;

    public ThumbnailWorker(ImageBundle encKeys, Continuation var2) {
        super(2, var2);
        this.bundle = encKeys;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ThumbnailWorker(bundle, continuation);
    }

    @Override
    public final Object invokeSuspend(Object var1) {
        E2EManager e2EManager = E2EManager.INSTANCE;
        ImageBundle bundle = this.bundle;
        // Both parts come from the same bundle and are read when the coroutine runs.
        return e2EManager.encryptMedia(bundle.getFull(), bundle.getThumb());
    }

    @Override
    public final Object invoke(Object var1, Object var2) {
        return ((ThumbnailWorker) create((CoroutineScope) var1, (Continuation) var2)).invokeSuspend(Unit.INSTANCE);
    }
}
