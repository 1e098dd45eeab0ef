/*
 * Instance method handing out the kotlinx KSerializer from StoriesResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class StoriesResponseSerializerAccess {
    public final KSerializer serializer() {
        return StoriesResponse.Companion.serializer();
    }
}
