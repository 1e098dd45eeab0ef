/*
 * Instance method handing out the KSerializer from DecaysResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class DecaysResponseSerializerAccess {
    public final KSerializer serializer() {
        return DecaysResponse.Companion.serializer();
    }
}
