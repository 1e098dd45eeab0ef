/*
 * Returns the KSerializer for ConfirmSentResponse by delegating to
 * ConfirmSentResponse.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ConfirmSentResponseCompanion {
    public final KSerializer serializer() {
        return ConfirmSentResponse.Companion.serializer();
    }
}
