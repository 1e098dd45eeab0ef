/*
 * Instance method handing out the KSerializer from Texts's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class TextsSerializerAccess {
    public final KSerializer serializer() {
        return Texts.Companion.serializer();
    }
}
