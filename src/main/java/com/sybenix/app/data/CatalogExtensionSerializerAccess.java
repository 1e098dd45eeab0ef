/*
 * Instance method handing out the kotlinx KSerializer from CatalogExtension's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class CatalogExtensionSerializerAccess {
    public final KSerializer serializer() {
        return CatalogExtension.Companion.serializer();
    }
}
