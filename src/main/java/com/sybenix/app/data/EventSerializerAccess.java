/*
 * Instance method handing out the KSerializer from Event's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class EventSerializerAccess {
    public final KSerializer serializer() {
        return Event.Companion.serializer();
    }
}
