/*
 * Returns the KSerializer for Trigger by delegating to Trigger.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class TriggerCompanion {
    public final KSerializer serializer() {
        return Trigger.Companion.serializer();
    }
}
