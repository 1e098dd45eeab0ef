/*
 * Instance method handing out the KSerializer from HistoryItem's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class HistoryItemSerializerAccess {
    public final KSerializer serializer() {
        return HistoryItem.Companion.serializer();
    }
}
