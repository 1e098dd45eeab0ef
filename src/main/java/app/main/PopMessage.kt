/*
 * Pop-up text tied to a rule id, and the nonce keeps equal texts unequal.
 */
package app.main

data class PopMessage(val ruleId: Int, val text: String, val nonce: Long) {
    override fun toString(): String = "Pop(ruleId=$ruleId, text=$text, nonce=$nonce)"
}
