/*
 * Instance method handing out the KSerializer from E2EMediaKey's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class E2EMediaKeySerializerAccess {
    public final KSerializer serializer() {
        return E2EMediaKey.Companion.serializer();
    }
}
