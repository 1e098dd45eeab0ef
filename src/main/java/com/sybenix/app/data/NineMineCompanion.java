/*
 * Returns the KSerializer for NineMine through NineMine.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class NineMineCompanion {
    public final KSerializer serializer() {
        return NineMine.Companion.serializer();
    }
}
