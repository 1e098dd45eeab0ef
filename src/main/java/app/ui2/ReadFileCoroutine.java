/*
 * Coroutine body that reads a whole file into memory and returns the result of
 * E2EManager.encryptMedia on those bytes. invoke builds a new instance through create and, unlike
 * unit-returning bodies, returns whatever invokeSuspend returns, so the caller receives the
 * encryptMedia result.
 */
package app.ui2;

import app.call.E2EManager;

import java.io.File;

public final class ReadFileCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final File file;

    public ReadFileCoroutine(File file, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.file = file;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ReadFileCoroutine(file, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSuspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows a failed resume result before the file is touched.
        kotlin.ResultKt.throwOnFailure(result);
        // readBytes loads the entire file at once, so memory use grows with the file size, and any
        // read error propagates out of invokeSuspend.
        E2EManager instance = E2EManager.INSTANCE;
        // The file contents from readBytes go to encryptMedia with a null second argument.
        return instance.encryptMedia(kotlin.io.FilesKt.readBytes(file), null);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReadFileCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
