/*
 * Returns the KSerializer for Unread by delegating to Unread.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class UnreadCompanion {
    public final KSerializer serializer() {
        return Unread.Companion.serializer();
    }
}
