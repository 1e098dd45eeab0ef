package app.main

/**
 * Kind 0 stores p1 as the Int target to open. Every other kind shows p1 as a non-error message.
 */
class ValueCallback(private val viewModel: MainViewModel, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> viewModel.openTarget.value = p1 as Int
            1 -> viewModel.showMessage(p1 as String, false)
            else -> viewModel.showMessage(p1 as String, false)
        }
        return Unit
    }
}
