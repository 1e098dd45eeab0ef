/*
 * Instance method handing out the kotlinx KSerializer from ElectionCandidate's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ElectionCandidateSerializerAccess {
    public final KSerializer serializer() {
        return ElectionCandidate.Companion.serializer();
    }
}
