/*
 * Instance method handing out the KSerializer from IdleRuleRef's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class IdleRuleRefSerializerAccess {
    public final KSerializer serializer() {
        return IdleRuleRef.Companion.serializer();
    }
}
