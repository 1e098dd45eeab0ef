/*
 * Returns the KSerializer for OwnBanners through OwnBanners.Companion.serializer().
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class OwnBannersCompanion {
    public final KSerializer serializer() {
        return OwnBanners.Companion.serializer();
    }
}
