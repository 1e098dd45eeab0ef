/*
 * Instance method handing out the kotlinx KSerializer from GroupRankingResponse's Companion
 * object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class GroupRankingResponseSerializerAccess {
    public final KSerializer serializer() {
        return GroupRankingResponse.Companion.serializer();
    }
}
