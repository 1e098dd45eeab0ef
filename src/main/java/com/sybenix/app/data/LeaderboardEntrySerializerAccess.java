/*
 * Instance method handing out the kotlinx KSerializer from LeaderboardEntry's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class LeaderboardEntrySerializerAccess {
    public final KSerializer serializer() {
        return LeaderboardEntry.Companion.serializer();
    }
}
