/*
 * Instance method handing out the KSerializer from PostResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class PostResponseSerializerAccess {
    public final KSerializer serializer() {
        return PostResponse.Companion.serializer();
    }
}
