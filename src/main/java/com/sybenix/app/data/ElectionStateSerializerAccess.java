/*
 * Instance method handing out the KSerializer from ElectionState's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ElectionStateSerializerAccess {
    public final KSerializer serializer() {
        return ElectionState.Companion.serializer();
    }
}
