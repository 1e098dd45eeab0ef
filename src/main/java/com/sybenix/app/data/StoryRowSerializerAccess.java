/*
 * Instance method handing out the KSerializer from StoryRow's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class StoryRowSerializerAccess {
    public final KSerializer serializer() {
        return StoryRow.Companion.serializer();
    }
}
