/*
 * Redraws ListScreens.DurationRow with the captured start, end and content, passing on the first
 * invoke argument.
 */
package app.ui2;

public final class DurationAction implements E6.e_2 {
    public final long start;
    public final long end;
    public final P0.a content;
    public final int changed;

    public DurationAction(long start, long end, P0.a content, int i) {
        this.start = start;
        this.end = end;
        this.content = content;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        H0.p_2 composer = (H0.p_2) obj;
        ((Integer) obj2).getClass();
        // Bit 0 of changed is forced on first, e.g. 2 becomes 3.
        int flags = H0.d_2.b0(this.changed | 1);
        ListScreens.DurationRow(this.start, this.end, this.content, composer, flags);
        return q6.z_2.a;
    }
}
