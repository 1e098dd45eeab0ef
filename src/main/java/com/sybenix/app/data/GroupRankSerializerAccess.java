/*
 * Instance method handing out the KSerializer from GroupRank's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class GroupRankSerializerAccess {
    public final KSerializer serializer() {
        return GroupRank.Companion.serializer();
    }
}
