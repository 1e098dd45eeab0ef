/*
 * Instance method handing out the KSerializer from DecayFollow's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class DecayFollowSerializerAccess {
    public final KSerializer serializer() {
        return DecayFollow.Companion.serializer();
    }
}
