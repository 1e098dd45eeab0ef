/*
 * Instance method handing out the kotlinx KSerializer from E2EStore.Stored's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class E2EStoreStoredSerializerAccess {
    public final KSerializer serializer() {
        return E2EStore.Stored.Companion.serializer();
    }
}
