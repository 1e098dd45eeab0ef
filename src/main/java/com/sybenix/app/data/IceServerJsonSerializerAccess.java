/*
 * Instance method handing out the KSerializer from IceServerJson's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class IceServerJsonSerializerAccess {
    public final KSerializer serializer() {
        return IceServerJson.Companion.serializer();
    }
}
