package app.ui2;

public abstract class DefaultStateHolder {

    /**
     * Shared by all callers; ToggleResultAction case 0 replaces it with a q6.j pair.
     */
    public static final H0.j0_2 defaultState;

    static {
        defaultState = H0.d_2.P(null, H0.W_2.X);
    }
}
