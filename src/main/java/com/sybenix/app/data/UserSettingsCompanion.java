/*
 * Returns the KSerializer for UserSettings through UserSettings.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class UserSettingsCompanion {
    public final KSerializer serializer() {
        return UserSettings.Companion.serializer();
    }
}
