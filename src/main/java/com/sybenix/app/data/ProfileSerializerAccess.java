/*
 * Instance method handing out the KSerializer from Profile's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ProfileSerializerAccess {
    public final KSerializer serializer() {
        return Profile.Companion.serializer();
    }
}
