/*
 * Returns the KSerializer for ChallengeResponse through its Companion's serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ChallengeResponseCompanion {
    public final KSerializer serializer() {
        return ChallengeResponse.Companion.serializer();
    }
}
