/*
 * Returns the KSerializer for UpdateMessage through UpdateMessage.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class UpdateMessageCompanion {
    public final KSerializer serializer() {
        return UpdateMessage.Companion.serializer();
    }
}
