/*
 * Instance method handing out the KSerializer from Story's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class StorySerializerAccess {
    public final KSerializer serializer() {
        return Story.Companion.serializer();
    }
}
