/*
 * Instance method handing out the KSerializer from PlacesResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class PlacesResponseSerializerAccess {
    public final KSerializer serializer() {
        return PlacesResponse.Companion.serializer();
    }
}
