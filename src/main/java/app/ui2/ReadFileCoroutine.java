package app.ui2;

import app.call.E2EManager;

import java.io.File;

/**
 * Unlike the other coroutines here, invoke returns g's own result rather than the unit constant.
 */
public final class ReadFileCoroutine extends w6.i_2 implements E6.e_2 {

    public final File file;

    public ReadFileCoroutine(File file, u6.d_2 completion) {
        super(2, completion);
        this.file = file;
    }

    @Override
    public final u6.d_2 e(Object value, u6.d_2 completion) {
        return new ReadFileCoroutine(file, completion);
    }

    @Override
    public final Object g(Object result) {
        v6.a coroutineSuspended = v6.a.COROUTINE_SUSPENDED;
        A4.g_2.G0(result);
        E2EManager instance = E2EManager.instance;
        // The file contents from b_2.E go to wrapKeys with a null second argument.
        return E2EManager.wrapKeys(android.support.v4.media.session.b_2.E(file), null);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReadFileCoroutine) e((P6.x) scope, (u6.d_2) completion)).g(q6.z_2.a);
    }
}
