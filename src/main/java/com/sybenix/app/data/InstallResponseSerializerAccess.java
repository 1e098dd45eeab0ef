/*
 * Instance method handing out the kotlinx KSerializer from InstallResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class InstallResponseSerializerAccess {
    public final KSerializer serializer() {
        return InstallResponse.Companion.serializer();
    }
}
