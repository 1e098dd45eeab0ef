/*
 * Callback that builds a fresh g.j holding one of two preset values, chosen by darkTheme, and
 * passes it through U to one of two launchers, chosen by expanded.
 */
package app.ui2;

public final class ThemeLauncherAction implements E6.a {

    public final boolean darkTheme;
    public final boolean expanded;
    public final e.i_2 expandedLauncher;
    public final e.i_2 collapsedLauncher;

    public ThemeLauncherAction(boolean darkTheme, boolean expanded, e.i_2 expandedLauncher, e.i_2 collapsedLauncher) {
        this.darkTheme = darkTheme;
        this.expanded = expanded;
        this.expandedLauncher = expandedLauncher;
        this.collapsedLauncher = collapsedLauncher;
    }

    @Override
    public final Object invoke() {
        h.d_2 mode;
        // darkTheme true picks h.b_2.a and false picks h.c_2.a; expanded then decides whether
        // expandedLauncher or collapsedLauncher receives the options.
        if (darkTheme) {
            mode = h.b_2.a;
        } else {
            mode = h.c_2.a;
        }
        g.j options;
        e.i_2 launcher;
        if (expanded) {
            options = new g.j();
            options.a = mode;
            launcher = expandedLauncher;
        } else {
            options = new g.j();
            options.a = mode;
            launcher = collapsedLauncher;
        }
        launcher.U(options);
        return q6.z_2.a;
    }
}
