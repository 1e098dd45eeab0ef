/*
 * Instance method handing out the KSerializer from Envelope's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class EnvelopeSerializerAccess {
    public final KSerializer serializer() {
        return Envelope.Companion.serializer();
    }
}
