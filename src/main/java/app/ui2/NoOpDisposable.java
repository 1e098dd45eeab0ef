package app.ui2;

public final class NoOpDisposable implements H0.H_2 {

    @Override
    public final void dispose() {
    }
}
