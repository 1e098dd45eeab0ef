/*
 * Returns the KSerializer for ChatMessage through ChatMessage.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ChatMessageCompanion {
    public final KSerializer serializer() {
        return ChatMessage.Companion.serializer();
    }
}
