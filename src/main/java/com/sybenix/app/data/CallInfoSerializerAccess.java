/*
 * Instance method handing out the KSerializer from CallInfo's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class CallInfoSerializerAccess {
    public final KSerializer serializer() {
        return CallInfo.Companion.serializer();
    }
}
