/*
 * Instance method handing out the kotlinx KSerializer from StoryRowsResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class StoryRowsResponseSerializerAccess {
    public final KSerializer serializer() {
        return StoryRowsResponse.Companion.serializer();
    }
}
