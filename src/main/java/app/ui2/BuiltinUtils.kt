package app.ui2

import com.sybenix.app.data.Conversation

object BuiltinUtils {
    /** A group's name; a direct chat shows the other member (the member list leaves out the viewer). */
    fun getDisplayName(conversation: Conversation): String =
        if (conversation.isGroup) conversation.name
        else conversation.members.firstOrNull()?.displayName ?: conversation.name
}
