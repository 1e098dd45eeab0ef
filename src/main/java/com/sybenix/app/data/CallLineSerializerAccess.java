/*
 * Instance method handing out the KSerializer from CallLine's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class CallLineSerializerAccess {
    public final KSerializer serializer() {
        return CallLine.Companion.serializer();
    }
}
