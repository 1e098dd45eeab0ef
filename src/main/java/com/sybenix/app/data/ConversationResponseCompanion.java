/*
 * Returns the KSerializer for ConversationResponse by delegating to
 * ConversationResponse.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ConversationResponseCompanion {
    public final KSerializer serializer() {
        return ConversationResponse.Companion.serializer();
    }
}
