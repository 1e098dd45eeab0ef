/*
 * Returns the KSerializer for NineTitle through NineTitle.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class NineTitleCompanion {
    public final KSerializer serializer() {
        return NineTitle.Companion.serializer();
    }
}
