package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class ExtensionPagesStoredSerializerAccess {
    public final KSerializer serializer() {
        return ExtensionPages$Stored.$serializer.INSTANCE;
    }
}
