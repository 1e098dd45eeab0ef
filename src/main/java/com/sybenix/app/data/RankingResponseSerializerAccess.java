/*
 * Instance method handing out the kotlinx KSerializer from RankingResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class RankingResponseSerializerAccess {
    public final KSerializer serializer() {
        return RankingResponse.Companion.serializer();
    }
}
