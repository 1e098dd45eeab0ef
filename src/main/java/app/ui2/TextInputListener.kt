/*
 * Opens the profile of a mentioned user when a link annotation is clicked.
 */
package app.ui2

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import java.util.Locale

internal class TextInputListener(
    val handler: Navigator,
    val input: Mention,
) : LinkInteractionListener {
    override fun onClick(link: LinkAnnotation) {
        val action = handler.navigate
        // Locale.ROOT keeps the lowercasing the same on every device locale, for example under
        // Turkish dotted and dotless i rules.
        val username = input.text.lowercase(Locale.ROOT)
        action.invoke(UserProfile(username))
    }
}
