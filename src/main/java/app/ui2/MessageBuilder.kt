/*
 * Builds an ordered list of keyed composable slots from gap placeholders and words. addGap appends
 * a slot keyed "gap:" plus its label. appendText adds one slot per space-separated word, keyed w0,
 * w1 and so on from nextId. Punctuation at the start of a word that comes right after a gap is
 * merged into that gap's content instead, so the order of calls decides where the merge happens.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

class MessageBuilder : TextTarget {
    var nextId = 0
    val items = ArrayList<ContentSlot>()

    fun addGap(s: String, content: @Composable () -> Unit) {
        items.add(ContentSlot("gap:$s", content))
    }

    fun appendText(message: String) {
        // Runs of spaces give empty strings, which are dropped, so token.first() below never sees
        // an empty token.
        val tokens = message.split(" ").filter { it.isNotEmpty() }
        for (token in tokens) {
            val last = items.lastOrNull()
            val first = token.first()
            // Leading punctuation is attached to a preceding gap slot
            if (first in ".,:;!?%" && last != null && last.key?.startsWith("gap:") == true) {
                // For ",hi" the split is 1, the gap gets "," and "hi" becomes its own word slot.
                // For "!!" the split is -1, so the whole token joins the gap and no word slot is
                // added.
                val split = token.indexOfFirst({ it !in ".,:;!?%" })
                val gapLabel = if (split < 0) token else token.substring(0, split)
                // The old content is captured first so the new lambda wraps it rather than calling
                // itself.
                val existing = last.content
                last.content = {
                    ScreenContentLambda2(existing, 2, gapLabel).invoke(currentComposer, 0)
                }
                val wordPart = token.substring(gapLabel.length)
                if (wordPart.isNotEmpty()) {
                    val id = "w${nextId++}"
                    items.add(ContentSlot(id) {
                        TitleTextLambda(wordPart, 0).invoke(currentComposer, 0)
                    })
                }
            } else {
                val id = "w${nextId++}"
                items.add(ContentSlot(id) {
                    TitleTextLambda(token, 1).invoke(currentComposer, 0)
                })
            }
        }
    }
}
