/*
 * Instance method handing out the KSerializer from Share's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ShareSerializerAccess {
    public final KSerializer serializer() {
        return Share.Companion.serializer();
    }
}
