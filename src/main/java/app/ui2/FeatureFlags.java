package app.ui2;

import java.util.HashMap;

public abstract class FeatureFlags {

    /**
     * Starts false; DefaultProvider kinds 12 and 15 flip it.
     */
    public static final H0.j0_2 enabledState = H0.d_2.P(Boolean.FALSE, H0.W_2.X);
    public static final R0.x stateMap = new R0.x();
    public static final HashMap cache = new HashMap<>();

    public static boolean isEnabled() {
        return (Boolean) enabledState.getValue();
    }
}
