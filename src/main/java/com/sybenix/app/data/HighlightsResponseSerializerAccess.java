/*
 * Instance method handing out the kotlinx KSerializer from HighlightsResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class HighlightsResponseSerializerAccess {
    public final KSerializer serializer() {
        return HighlightsResponse.Companion.serializer();
    }
}
