/*
 * Instance method handing out the KSerializer from EventsResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class EventsResponseSerializerAccess {
    public final KSerializer serializer() {
        return EventsResponse.Companion.serializer();
    }
}
