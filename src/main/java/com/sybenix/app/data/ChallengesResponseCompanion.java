/*
 * Returns the KSerializer for ChallengesResponse by delegating to
 * ChallengesResponse.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ChallengesResponseCompanion {
    public final KSerializer serializer() {
        return ChallengesResponse.Companion.serializer();
    }
}
