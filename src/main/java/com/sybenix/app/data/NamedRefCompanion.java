/*
 * Returns the KSerializer for NamedRef through NamedRef.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class NamedRefCompanion {
    public final KSerializer serializer() {
        return NamedRef.Companion.serializer();
    }
}
