/*
 * Instance method handing out the KSerializer from LastMessage's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class LastMessageSerializerAccess {
    public final KSerializer serializer() {
        return LastMessage.Companion.serializer();
    }
}
