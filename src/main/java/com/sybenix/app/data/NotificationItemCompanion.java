/*
 * Returns the KSerializer for NotificationItem through NotificationItem.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class NotificationItemCompanion {
    public final KSerializer serializer() {
        return NotificationItem.Companion.serializer();
    }
}
