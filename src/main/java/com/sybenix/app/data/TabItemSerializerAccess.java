/*
 * Instance method handing out the KSerializer from TabItem's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class TabItemSerializerAccess {
    public final KSerializer serializer() {
        return TabItem.Companion.serializer();
    }
}
