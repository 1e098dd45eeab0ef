/*
 * Instance method handing out the KSerializer from BulkResult's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class BulkResultSerializerAccess {
    public final KSerializer serializer() {
        return BulkResult.Companion.serializer();
    }
}
