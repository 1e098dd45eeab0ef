/*
 * Instance method handing out the KSerializer from PublicRule's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class PublicRuleSerializerAccess {
    public final KSerializer serializer() {
        return PublicRule.Companion.serializer();
    }
}
