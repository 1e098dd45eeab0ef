/*
 * Returns the KSerializer for ChallengeRef through ChallengeRef.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ChallengeRefCompanion {
    public final KSerializer serializer() {
        return ChallengeRef.Companion.serializer();
    }
}
