/*
 * Instance method handing out the KSerializer from Post's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class PostSerializerAccess {
    public final KSerializer serializer() {
        return Post.Companion.serializer();
    }
}
