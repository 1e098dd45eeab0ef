/*
 * Returns the KSerializer for UserInfo through UserInfo.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class UserInfoCompanion {
    public final KSerializer serializer() {
        return UserInfo.Companion.serializer();
    }
}
