package app.ui2

class KeyboardActionsLambda(
    private val kind: Int,
    private val action: () -> Unit
) : (Any?) -> Unit {

    // Kind 0 receives a Throwable, the other kinds a keyboard action scope
    override fun invoke(scope: Any?) {
        // Every kind runs the same action, and the scope argument is ignored.
        when (kind) {
            0 -> action()
            1 -> action()
            2 -> action()
            else -> action()
        }
    }
}
