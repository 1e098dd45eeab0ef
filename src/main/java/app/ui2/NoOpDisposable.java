/*
 * Disposal result whose dispose does nothing, for effects that need no cleanup when they leave
 * composition.
 */
package app.ui2;

public final class NoOpDisposable implements androidx.compose.runtime.DisposableEffectResult {

    @Override
    public final void dispose() {
    }
}
