/*
 * Instance method handing out the kotlinx KSerializer from ReactorsResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ReactorsResponseSerializerAccess {
    public final KSerializer serializer() {
        return ReactorsResponse.Companion.serializer();
    }
}
