/*
 * Shared singleton callback that wraps the constant ColorPalette.tint9 in a new a1.u_2 on each
 * call.
 */
package app.ui2;

public final class TimestampProvider implements E6.a {
    public static final TimestampProvider instance = new TimestampProvider();

    @Override
    public final Object invoke() {
        long j = ColorPalette.tint9;
        return new a1.u_2(j);
    }
}
