/*
 * Returns the KSerializer for CommentItem through CommentItem.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class CommentItemCompanion {
    public final KSerializer serializer() {
        return CommentItem.Companion.serializer();
    }
}
