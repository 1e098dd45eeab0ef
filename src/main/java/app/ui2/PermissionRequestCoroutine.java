package app.ui2;

/**
 * Asks for camera permission, and for audio too when withAudio is set. It does this only while
 * cameraGranted holds false.
 */
public final class PermissionRequestCoroutine extends w6.i_2 implements E6.e_2 {

    public final e.i_2 launcher;
    public final boolean withAudio;
    public final H0.c0_2 cameraGranted;

    public PermissionRequestCoroutine(e.i_2 launcher, boolean withAudio, H0.c0_2 cameraGranted, u6.d_2 completion) {
        super(2, completion);
        this.launcher = launcher;
        this.withAudio = withAudio;
        this.cameraGranted = cameraGranted;
    }

    @Override
    public final u6.d_2 e(Object value, u6.d_2 completion) {
        boolean withAudio = this.withAudio;
        H0.c0_2 cameraGranted = this.cameraGranted;
        // Returns a new instance sharing the same launcher and state, so each run starts from the
        // captured values.
        return new PermissionRequestCoroutine(launcher, withAudio, cameraGranted, completion);
    }

    @Override
    public final Object g(Object result) {
        v6.a coroutineSuspended = v6.a.COROUTINE_SUSPENDED;
        A4.g_2.G0(result);
        // The cast unboxes, so a null state value throws NullPointerException here.
        if (!(Boolean) cameraGranted.getValue()) {
            String[] permissions = withAudio
                    ? new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}
                    : new String[]{"android.permission.CAMERA"};
            launcher.U(permissions);
        }
        return q6.z_2.a;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PermissionRequestCoroutine coroutine = (PermissionRequestCoroutine) e((P6.x) scope, (u6.d_2) completion);
        q6.z_2 unit = q6.z_2.a;
        // The result of g is ignored; invoke always returns the unit constant.
        coroutine.g(unit);
        return unit;
    }
}
