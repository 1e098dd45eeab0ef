/*
 * Instance method handing out the KSerializer from SongsResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class SongsResponseSerializerAccess {
    public final KSerializer serializer() {
        return SongsResponse.Companion.serializer();
    }
}
