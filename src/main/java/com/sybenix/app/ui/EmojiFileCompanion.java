/*
 * Returns the KSerializer for EmojiFile through EmojiFile.Companion.serializer().
 */
package com.sybenix.app.ui;

import kotlinx.serialization.KSerializer;

public final class EmojiFileCompanion {
    public final KSerializer serializer() {
        return EmojiFile.Companion.serializer();
    }
}
