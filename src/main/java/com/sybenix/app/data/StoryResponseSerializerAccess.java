/*
 * Instance method handing out the KSerializer from StoryResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class StoryResponseSerializerAccess {
    public final KSerializer serializer() {
        return StoryResponse.Companion.serializer();
    }
}
