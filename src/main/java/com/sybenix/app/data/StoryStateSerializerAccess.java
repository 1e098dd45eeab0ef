/*
 * Instance method handing out the KSerializer from StoryState's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class StoryStateSerializerAccess {
    public final KSerializer serializer() {
        return StoryState.Companion.serializer();
    }
}
