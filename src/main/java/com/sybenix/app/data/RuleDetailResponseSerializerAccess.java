/*
 * Instance method handing out the kotlinx KSerializer from RuleDetailResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class RuleDetailResponseSerializerAccess {
    public final KSerializer serializer() {
        return RuleDetailResponse.Companion.serializer();
    }
}
