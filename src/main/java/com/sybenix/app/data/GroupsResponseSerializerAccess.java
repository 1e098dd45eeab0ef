/*
 * Instance method handing out the KSerializer from GroupsResponse's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class GroupsResponseSerializerAccess {
    public final KSerializer serializer() {
        return GroupsResponse.Companion.serializer();
    }
}
