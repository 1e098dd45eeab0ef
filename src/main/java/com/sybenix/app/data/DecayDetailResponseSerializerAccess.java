/*
 * Instance method handing out the kotlinx KSerializer from DecayDetailResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class DecayDetailResponseSerializerAccess {
    public final KSerializer serializer() {
        return DecayDetailResponse.Companion.serializer();
    }
}
