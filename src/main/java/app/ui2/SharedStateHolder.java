package app.ui2;

import app.runtime.ComposerEmpty;
import app.runtime.ComposerUpdater;
import app.runtime.MutableAppState;

public abstract class SharedStateHolder {
    /**
     * One process-wide state that starts as null and is shared by every reader and writer of this
     * class.
     */
    public static final MutableAppState state = ComposerUpdater.mutableStateOf(null, ComposerEmpty.policy);
}
