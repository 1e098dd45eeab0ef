/*
 * Instance method handing out the KSerializer from TextOverlay's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class TextOverlaySerializerAccess {
    public final KSerializer serializer() {
        return TextOverlay.Companion.serializer();
    }
}
