/*
 * Instance method handing out the KSerializer from StateResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class StateResponseSerializerAccess {
    public final KSerializer serializer() {
        return StateResponse.Companion.serializer();
    }
}
