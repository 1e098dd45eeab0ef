/*
 * Instance method handing out the KSerializer from StoryViewer's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class StoryViewerSerializerAccess {
    public final KSerializer serializer() {
        return StoryViewer.Companion.serializer();
    }
}
