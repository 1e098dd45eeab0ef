/*
 * Instance method handing out the KSerializer from Rule's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class RuleSerializerAccess {
    public final KSerializer serializer() {
        return Rule.Companion.serializer();
    }
}
