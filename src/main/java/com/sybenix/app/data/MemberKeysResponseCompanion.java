/*
 * Returns the KSerializer for MemberKeysResponse by delegating to
 * MemberKeysResponse.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class MemberKeysResponseCompanion {
    public final KSerializer serializer() {
        return MemberKeysResponse.Companion.serializer();
    }
}
