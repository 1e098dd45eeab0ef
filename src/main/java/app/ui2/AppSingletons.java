/*
 * Holds process-wide statics: a volatile initialized flag and a current value.
 */
package app.ui2;

public final class AppSingletons {

    public static volatile boolean initialized;
    public static H2.s_2 current;
    public static final AppSingletons INSTANCE = new AppSingletons();
}
