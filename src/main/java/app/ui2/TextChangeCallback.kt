package app.ui2

class TextChangeCallback(
    private val key: String?,
    private val onCheckedChange: Function1<String?, Unit>,
    private val state: H0.c0_2,
    private val kind: Int
) : Function1<F1.x, Unit> {

    // Stores the new value and forwards its text only when it differs from the current one
    override fun invoke(value: F1.x) {
        // All three kinds perform the same steps.
        when (kind) {
            0 -> {
                state.setValue(value)
                val text = value.a
                // The text is compared with key, fixed at construction, not with the previous
                // value, so every change whose text differs from key calls onCheckedChange again.
                if (text.S != key) {
                    onCheckedChange(text.S)
                }
            }
            1 -> {
                state.setValue(value)
                val text = value.a
                if (text.S != key) {
                    onCheckedChange(text.S)
                }
            }
            else -> {
                state.setValue(value)
                val text = value.a
                if (text.S != key) {
                    onCheckedChange(text.S)
                }
            }
        }
    }
}
