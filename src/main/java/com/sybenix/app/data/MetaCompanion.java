/*
 * Returns the KSerializer for Meta by delegating to Meta.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class MetaCompanion {
    public final KSerializer serializer() {
        return Meta.Companion.serializer();
    }
}
