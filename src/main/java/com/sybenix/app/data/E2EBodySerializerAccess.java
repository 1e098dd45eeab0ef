/*
 * Instance method handing out the KSerializer from E2EBody's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class E2EBodySerializerAccess {
    public final KSerializer serializer() {
        return E2EBody.Companion.serializer();
    }
}
