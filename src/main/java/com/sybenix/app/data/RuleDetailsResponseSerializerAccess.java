/*
 * Instance method handing out the kotlinx KSerializer from RuleDetailsResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class RuleDetailsResponseSerializerAccess {
    public final KSerializer serializer() {
        return RuleDetailsResponse.Companion.serializer();
    }
}
