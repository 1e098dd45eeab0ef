/*
 * Stateless singleton whose two methods both ignore first: j returns second wrapped in a new
 * L1.o_2, and T returns second itself, e.g. T(5, 0, 9) gives 9.
 */
package app.ui2;

import j1.a;

public final class IdentityLongMapper implements a {
    public static final IdentityLongMapper INSTANCE = new IdentityLongMapper();

    @Override
    public final Object j(long first, long second, u6.d_2 continuation) {
        return new L1.o_2(second);
    }

    @Override
    public final long T(long first, int source, long second) {
        return second;
    }
}
