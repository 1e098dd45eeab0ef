/*
 * Instance method handing out the KSerializer from PostSound's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class PostSoundSerializerAccess {
    public final KSerializer serializer() {
        return PostSound.Companion.serializer();
    }
}
