package app.ui2;

import java.io.File;

/**
 * Coroutine body that captures a file and a byte array. The array reference is stored as given, so
 * changes to it before the body runs are seen there.
 */
public final class FileWriteCoroutine extends w6.i_2 implements E6.e_2 {
    public final File file;
    public final byte[] bytes;

    public FileWriteCoroutine(File file, byte[] bArr, u6.d_2 continuation) {
        this.file = file;
        this.bytes = bArr;
        super(2, continuation);
    }

    @Override
    public final u6.d_2 e(Object obj, u6.d_2 continuation) {
        return new FileWriteCoroutine(this.file, this.bytes, continuation);
    }

    @Override
    public final Object g(Object obj) {
        v6.a suspended = v6.a.COROUTINE_SUSPENDED;
        A4.g_2.G0(obj);
        android.support.v4.media.session.b_2.S(this.file, this.bytes);
        return q6.z_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a new instance for the given continuation and runs the body once.
        FileWriteCoroutine coroutine = (FileWriteCoroutine) e((P6.x) obj, (u6.d_2) obj2);
        q6.z_2 unit = q6.z_2.a;
        coroutine.g(unit);
        return unit;
    }
}
