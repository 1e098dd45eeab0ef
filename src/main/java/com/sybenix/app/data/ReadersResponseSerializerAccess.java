/*
 * Instance method handing out the kotlinx KSerializer from ReadersResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ReadersResponseSerializerAccess {
    public final KSerializer serializer() {
        return ReadersResponse.Companion.serializer();
    }
}
