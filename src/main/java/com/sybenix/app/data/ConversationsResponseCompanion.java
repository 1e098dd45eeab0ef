/*
 * Returns the KSerializer for ConversationsResponse by delegating to
 * ConversationsResponse.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ConversationsResponseCompanion {
    public final KSerializer serializer() {
        return ConversationsResponse.Companion.serializer();
    }
}
