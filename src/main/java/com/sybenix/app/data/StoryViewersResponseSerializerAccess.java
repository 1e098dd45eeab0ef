/*
 * Instance method handing out the kotlinx KSerializer from StoryViewersResponse's Companion
 * object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class StoryViewersResponseSerializerAccess {
    public final KSerializer serializer() {
        return StoryViewersResponse.Companion.serializer();
    }
}
