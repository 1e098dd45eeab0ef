/*
 * Instance method handing out the kotlinx KSerializer from ProfileResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ProfileResponseSerializerAccess {
    public final KSerializer serializer() {
        return ProfileResponse.Companion.serializer();
    }
}
