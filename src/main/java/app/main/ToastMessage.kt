/*
 * Toast text with an error flag, and the nonce keeps equal toasts unequal.
 */
package app.main

data class ToastMessage(val text: String, val error: Boolean, val nonce: Long) {
    override fun toString(): String = "Toast(text=$text, error=$error, nonce=$nonce)"
}
