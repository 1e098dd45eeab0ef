/*
 * Returns the KSerializer for UserCard through UserCard.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class UserCardCompanion {
    public final KSerializer serializer() {
        return UserCard.Companion.serializer();
    }
}
