/*
 * Instance method handing out the kotlinx KSerializer from ExtensionResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ExtensionResponseSerializerAccess {
    public final KSerializer serializer() {
        return ExtensionResponse.Companion.serializer();
    }
}
