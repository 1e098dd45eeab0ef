/*
 * Returns the KSerializer for Updates by delegating to Updates.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class UpdatesCompanion {
    public final KSerializer serializer() {
        return Updates.Companion.serializer();
    }
}
