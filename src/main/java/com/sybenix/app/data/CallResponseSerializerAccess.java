/*
 * Instance method handing out the KSerializer from CallResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class CallResponseSerializerAccess {
    public final KSerializer serializer() {
        return CallResponse.Companion.serializer();
    }
}
