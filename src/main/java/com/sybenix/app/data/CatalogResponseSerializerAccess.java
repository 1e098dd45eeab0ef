/*
 * Instance method handing out the kotlinx KSerializer from CatalogResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class CatalogResponseSerializerAccess {
    public final KSerializer serializer() {
        return CatalogResponse.Companion.serializer();
    }
}
