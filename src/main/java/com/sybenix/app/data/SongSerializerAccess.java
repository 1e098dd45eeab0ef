/*
 * Instance method handing out the KSerializer from Song's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class SongSerializerAccess {
    public final KSerializer serializer() {
        return Song.Companion.serializer();
    }
}
