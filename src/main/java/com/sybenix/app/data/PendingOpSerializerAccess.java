/*
 * Instance method handing out the KSerializer from PendingOp's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class PendingOpSerializerAccess {
    public final KSerializer serializer() {
        return PendingOp.Companion.serializer();
    }
}
