package app.main

internal suspend fun MainViewModel.activateSession() {
    setOnline(true);
    // Chosen by the position of the current screen in SessionState.
    when (screen.ordinal) {
        1 -> startSession()
        3 -> flushOutbox()
    }
}
