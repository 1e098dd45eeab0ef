/*
 * Instance method handing out the KSerializer from Place's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class PlaceSerializerAccess {
    public final KSerializer serializer() {
        return Place.Companion.serializer();
    }
}
