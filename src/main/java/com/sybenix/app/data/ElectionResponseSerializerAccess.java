/*
 * Instance method handing out the kotlinx KSerializer from ElectionResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ElectionResponseSerializerAccess {
    public final KSerializer serializer() {
        return ElectionResponse.Companion.serializer();
    }
}
