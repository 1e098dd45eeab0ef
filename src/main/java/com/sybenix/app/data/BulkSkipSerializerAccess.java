/*
 * Instance method handing out the KSerializer from BulkSkip's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class BulkSkipSerializerAccess {
    public final KSerializer serializer() {
        return BulkSkip.Companion.serializer();
    }
}
