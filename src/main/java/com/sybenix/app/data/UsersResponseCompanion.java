/*
 * Returns the KSerializer for UsersResponse through UsersResponse.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class UsersResponseCompanion {
    public final KSerializer serializer() {
        return UsersResponse.Companion.serializer();
    }
}
