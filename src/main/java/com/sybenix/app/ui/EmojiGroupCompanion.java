/*
 * Returns the KSerializer for EmojiGroup through EmojiGroup.Companion.serializer().
 */
package com.sybenix.app.ui;

import kotlinx.serialization.KSerializer;

public final class EmojiGroupCompanion {
    public final KSerializer serializer() {
        return EmojiGroup.Companion.serializer();
    }
}
