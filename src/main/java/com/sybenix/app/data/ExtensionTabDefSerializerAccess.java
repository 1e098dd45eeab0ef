/*
 * Instance method handing out the kotlinx KSerializer from ExtensionTabDef's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ExtensionTabDefSerializerAccess {
    public final KSerializer serializer() {
        return ExtensionTabDef.Companion.serializer();
    }
}
