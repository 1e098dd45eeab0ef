/*
 * Returns the KSerializer for TokenResponse through TokenResponse.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class TokenResponseCompanion {
    public final KSerializer serializer() {
        return TokenResponse.Companion.serializer();
    }
}
