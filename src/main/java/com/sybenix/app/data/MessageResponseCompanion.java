/*
 * Returns the KSerializer for MessageResponse through MessageResponse.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class MessageResponseCompanion {
    public final KSerializer serializer() {
        return MessageResponse.Companion.serializer();
    }
}
