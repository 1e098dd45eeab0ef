/*
 * Instance method handing out the kotlinx KSerializer from ExtensionPageResponse's Companion
 * object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ExtensionPageResponseSerializerAccess {
    public final KSerializer serializer() {
        return ExtensionPageResponse.Companion.serializer();
    }
}
