/*
 * Returns the KSerializer for DecayDetail through DecayDetail.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class DecayDetailCompanion {
    public final KSerializer serializer() {
        return DecayDetail.Companion.serializer();
    }
}
