/*
 * Instance method handing out the KSerializer from CallMe's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class CallMeSerializerAccess {
    public final KSerializer serializer() {
        return CallMe.Companion.serializer();
    }
}
