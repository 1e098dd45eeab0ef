/*
 * Instance method handing out the kotlinx KSerializer from InstalledExtension's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class InstalledExtensionSerializerAccess {
    public final KSerializer serializer() {
        return InstalledExtension.Companion.serializer();
    }
}
