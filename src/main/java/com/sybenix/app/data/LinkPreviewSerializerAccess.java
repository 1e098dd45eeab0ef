/*
 * Instance method handing out the KSerializer from LinkPreview's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class LinkPreviewSerializerAccess {
    public final KSerializer serializer() {
        return LinkPreview.Companion.serializer();
    }
}
