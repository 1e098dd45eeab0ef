/*
 * Instance method handing out the KSerializer from GroupHit's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class GroupHitSerializerAccess {
    public final KSerializer serializer() {
        return GroupHit.Companion.serializer();
    }
}
