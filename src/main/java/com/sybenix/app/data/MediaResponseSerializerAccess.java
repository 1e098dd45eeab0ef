/*
 * Instance method handing out the KSerializer from MediaResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class MediaResponseSerializerAccess {
    public final KSerializer serializer() {
        return MediaResponse.Companion.serializer();
    }
}
