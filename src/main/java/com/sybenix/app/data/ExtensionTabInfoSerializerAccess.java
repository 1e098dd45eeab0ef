/*
 * Instance method handing out the kotlinx KSerializer from ExtensionTabInfo's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ExtensionTabInfoSerializerAccess {
    public final KSerializer serializer() {
        return ExtensionTabInfo.Companion.serializer();
    }
}
