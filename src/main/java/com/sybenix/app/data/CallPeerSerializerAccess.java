/*
 * Instance method handing out the KSerializer from CallPeer's Companion object.
 */
package com.sybenix.app.data;

import kotlinx.serialization.KSerializer;

public final class CallPeerSerializerAccess {
    public final KSerializer serializer() {
        return CallPeer.Companion.serializer();
    }
}
