/*
 * Instance method handing out the KSerializer from ReaderEnvelope's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ReaderEnvelopeSerializerAccess {
    public final KSerializer serializer() {
        return ReaderEnvelope.Companion.serializer();
    }
}
