/*
 * Instance method handing out the kotlinx KSerializer from ExtensionPagesStored's Companion
 * object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ExtensionPagesStoredSerializerAccess {
    public final KSerializer serializer() {
        return ExtensionPagesStored.Companion.serializer();
    }
}
