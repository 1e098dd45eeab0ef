/*
 * Returns the KSerializer for Challenge by delegating to Challenge.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ChallengeCompanion {
    public final KSerializer serializer() {
        return Challenge.Companion.serializer();
    }
}
