/*
 * Instance method handing out the KSerializer from FeedRule's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class FeedRuleSerializerAccess {
    public final KSerializer serializer() {
        return FeedRule.Companion.serializer();
    }
}
