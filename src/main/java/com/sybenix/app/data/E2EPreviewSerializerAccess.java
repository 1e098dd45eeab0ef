/*
 * Instance method handing out the KSerializer from E2EPreview's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class E2EPreviewSerializerAccess {
    public final KSerializer serializer() {
        return E2EPreview.Companion.serializer();
    }
}
