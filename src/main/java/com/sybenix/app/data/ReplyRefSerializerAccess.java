/*
 * Instance method handing out the KSerializer from ReplyRef's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ReplyRefSerializerAccess {
    public final KSerializer serializer() {
        return ReplyRef.Companion.serializer();
    }
}
