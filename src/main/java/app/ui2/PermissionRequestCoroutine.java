/*
 * Coroutine body that requests camera access, and optionally microphone access, through an
 * activity result launcher when cameraGranted does not hold true. invoke builds a new instance
 * through create and runs the body once. The body makes no suspending call, so the request is
 * issued synchronously inside invoke. When cameraGranted already holds true, nothing is launched.
 */
package app.ui2;

public final class PermissionRequestCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final androidx.activity.result.ActivityResultLauncher launcher;
    public final boolean withAudio;
    /**
     * Must hold a non-null Boolean: the body unboxes it, so a null value throws
     * NullPointerException.
     */
    public final androidx.compose.runtime.MutableState cameraGranted;

    public PermissionRequestCoroutine(androidx.activity.result.ActivityResultLauncher launcher, boolean withAudio, androidx.compose.runtime.MutableState cameraGranted, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.launcher = launcher;
        this.withAudio = withAudio;
        this.cameraGranted = cameraGranted;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        boolean withAudio = this.withAudio;
        androidx.compose.runtime.MutableState cameraGranted = this.cameraGranted;
        return new PermissionRequestCoroutine(launcher, withAudio, cameraGranted, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSuspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows a failed resume result before any permission work happens.
        kotlin.ResultKt.throwOnFailure(result);
        if (!(Boolean) cameraGranted.getValue()) {
            // withAudio true asks for CAMERA and RECORD_AUDIO in one request; false asks for
            // CAMERA alone.
            String[] permissions = withAudio
                    ? new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}
                    : new String[]{"android.permission.CAMERA"};
            launcher.launch(permissions);
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PermissionRequestCoroutine coroutine = (PermissionRequestCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The result of invokeSuspend is ignored; invoke always returns the unit constant.
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
