/*
 * Returns the KSerializer for Vehicle by delegating to Vehicle.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class VehicleCompanion {
    public final KSerializer serializer() {
        return Vehicle.Companion.serializer();
    }
}
