/*
 * Instance method handing out the KSerializer from RuleDetail's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class RuleDetailSerializerAccess {
    public final KSerializer serializer() {
        return RuleDetail.Companion.serializer();
    }
}
