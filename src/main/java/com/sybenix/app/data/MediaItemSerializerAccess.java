/*
 * Instance method handing out the KSerializer from MediaItem's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class MediaItemSerializerAccess {
    public final KSerializer serializer() {
        return MediaItem.Companion.serializer();
    }
}
