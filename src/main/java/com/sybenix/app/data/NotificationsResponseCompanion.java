/*
 * Returns the KSerializer for NotificationsResponse by delegating to
 * NotificationsResponse.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class NotificationsResponseCompanion {
    public final KSerializer serializer() {
        return NotificationsResponse.Companion.serializer();
    }
}
