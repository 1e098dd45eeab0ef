/*
 * Instance method handing out the kotlinx KSerializer from LeaderboardResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class LeaderboardResponseSerializerAccess {
    public final KSerializer serializer() {
        return LeaderboardResponse.Companion.serializer();
    }
}
