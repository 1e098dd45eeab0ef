/*
 * Instance method handing out the KSerializer from PostLocation's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class PostLocationSerializerAccess {
    public final KSerializer serializer() {
        return PostLocation.Companion.serializer();
    }
}
