/*
 * A Kotlin suspend lambda that overwrites a file with a byte array. create builds a fresh copy of
 * this lambda holding the same file and bytes for a given continuation, and invoke calls create
 * and runs that copy's body at once, returning Unit.
 */
package app.ui2;

import java.io.File;

public final class FileWriteCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final File file;
    public final byte[] bytes;

    public FileWriteCoroutine(File file, byte[] bArr, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.file = file;
        this.bytes = bArr;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new FileWriteCoroutine(this.file, this.bytes, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume result is rethrown here, so the write is skipped.
        kotlin.ResultKt.throwOnFailure(obj);
        // The write blocks and has no suspension point; IO errors from it propagate to the caller.
        kotlin.io.FilesKt.writeBytes(this.file, this.bytes);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FileWriteCoroutine coroutine = (FileWriteCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
