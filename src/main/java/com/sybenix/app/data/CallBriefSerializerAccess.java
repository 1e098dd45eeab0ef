/*
 * Instance method handing out the KSerializer from CallBrief's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class CallBriefSerializerAccess {
    public final KSerializer serializer() {
        return CallBrief.Companion.serializer();
    }
}
