/*
 * Returns the KSerializer for MessagesResponse through MessagesResponse.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class MessagesResponseCompanion {
    public final KSerializer serializer() {
        return MessagesResponse.Companion.serializer();
    }
}
