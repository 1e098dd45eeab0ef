/*
 * Returns the KSerializer for Typing by delegating to Typing.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class TypingCompanion {
    public final KSerializer serializer() {
        return Typing.Companion.serializer();
    }
}
