/*
 * Returns the KSerializer for UpdateChallenge through UpdateChallenge.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class UpdateChallengeCompanion {
    public final KSerializer serializer() {
        return UpdateChallenge.Companion.serializer();
    }
}
