/*
 * Instance method handing out the KSerializer from Reactor's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ReactorSerializerAccess {
    public final KSerializer serializer() {
        return Reactor.Companion.serializer();
    }
}
