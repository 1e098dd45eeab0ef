/*
 * Returns the KSerializer for UpdateNotification by delegating to
 * UpdateNotification.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class UpdateNotificationCompanion {
    public final KSerializer serializer() {
        return UpdateNotification.Companion.serializer();
    }
}
