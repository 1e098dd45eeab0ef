/*
 * Instance method handing out the KSerializer from AppRelease's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class AppReleaseSerializerAccess {
    public final KSerializer serializer() {
        return AppRelease.Companion.serializer();
    }
}
