/*
 * Returns the KSerializer for Decay by delegating to Decay.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class DecayCompanion {
    public final KSerializer serializer() {
        return Decay.Companion.serializer();
    }
}
