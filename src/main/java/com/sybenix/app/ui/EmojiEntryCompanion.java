/*
 * Returns the KSerializer for EmojiEntry through EmojiEntry.Companion.serializer().
 */
package com.sybenix.app.ui;

import kotlinx.serialization.KSerializer;

public final class EmojiEntryCompanion {
    public final KSerializer serializer() {
        return EmojiEntry.Companion.serializer();
    }
}
