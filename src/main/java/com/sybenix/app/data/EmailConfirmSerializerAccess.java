/*
 * Instance method handing out the KSerializer from EmailConfirm's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class EmailConfirmSerializerAccess {
    public final KSerializer serializer() {
        return EmailConfirm.Companion.serializer();
    }
}
