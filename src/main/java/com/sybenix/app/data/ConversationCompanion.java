/*
 * Returns the KSerializer for Conversation through Conversation.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ConversationCompanion {
    public final KSerializer serializer() {
        return Conversation.Companion.serializer();
    }
}
