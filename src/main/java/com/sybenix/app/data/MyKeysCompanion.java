/*
 * Returns the KSerializer for MyKeys by delegating to MyKeys.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class MyKeysCompanion {
    public final KSerializer serializer() {
        return MyKeys.Companion.serializer();
    }
}
