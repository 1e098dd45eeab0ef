/*
 * Instance method handing out the KSerializer from AppState's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class AppStateSerializerAccess {
    public final KSerializer serializer() {
        return AppState.Companion.serializer();
    }
}
