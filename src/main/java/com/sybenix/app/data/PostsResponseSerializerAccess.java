/*
 * Instance method handing out the KSerializer from PostsResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class PostsResponseSerializerAccess {
    public final KSerializer serializer() {
        return PostsResponse.Companion.serializer();
    }
}
