/*
 * Instance method handing out the KSerializer from RankEntry's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class RankEntrySerializerAccess {
    public final KSerializer serializer() {
        return RankEntry.Companion.serializer();
    }
}
