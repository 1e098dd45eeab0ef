/*
 * Returns the KSerializer for NineResponse through NineResponse.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class NineResponseCompanion {
    public final KSerializer serializer() {
        return NineResponse.Companion.serializer();
    }
}
