/*
 * Instance method handing out the KSerializer from VehicleInfo's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class VehicleInfoSerializerAccess {
    public final KSerializer serializer() {
        return VehicleInfo.Companion.serializer();
    }
}
