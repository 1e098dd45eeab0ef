/*
 * Instance method handing out the KSerializer from Reaction's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ReactionSerializerAccess {
    public final KSerializer serializer() {
        return Reaction.Companion.serializer();
    }
}
