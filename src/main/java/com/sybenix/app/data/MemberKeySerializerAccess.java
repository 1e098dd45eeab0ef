/*
 * Instance method handing out the KSerializer from MemberKey's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class MemberKeySerializerAccess {
    public final KSerializer serializer() {
        return MemberKey.Companion.serializer();
    }
}
