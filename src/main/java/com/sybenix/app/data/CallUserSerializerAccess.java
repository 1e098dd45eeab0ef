/*
 * Instance method handing out the KSerializer from CallUser's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class CallUserSerializerAccess {
    public final KSerializer serializer() {
        return CallUser.Companion.serializer();
    }
}
