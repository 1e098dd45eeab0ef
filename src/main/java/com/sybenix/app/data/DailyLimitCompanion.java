/*
 * Returns the KSerializer for DailyLimit through DailyLimit.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class DailyLimitCompanion {
    public final KSerializer serializer() {
        return DailyLimit.Companion.serializer();
    }
}
