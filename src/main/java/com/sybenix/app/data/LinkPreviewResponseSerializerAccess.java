/*
 * Instance method handing out the kotlinx KSerializer from LinkPreviewResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class LinkPreviewResponseSerializerAccess {
    public final KSerializer serializer() {
        return LinkPreviewResponse.Companion.serializer();
    }
}
