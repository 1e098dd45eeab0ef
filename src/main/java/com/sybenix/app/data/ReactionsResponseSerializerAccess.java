/*
 * Instance method handing out the kotlinx KSerializer from ReactionsResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ReactionsResponseSerializerAccess {
    public final KSerializer serializer() {
        return ReactionsResponse.Companion.serializer();
    }
}
