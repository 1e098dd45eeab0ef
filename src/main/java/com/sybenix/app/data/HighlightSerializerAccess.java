/*
 * Instance method handing out the KSerializer from Highlight's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class HighlightSerializerAccess {
    public final KSerializer serializer() {
        return Highlight.Companion.serializer();
    }
}
