// Stand-in for the WebRTC native engine (org.webrtc), which can't load on a JVM: no media flows.
// Descriptions and candidates are plain values.
package org.webrtc

class SessionDescription(@JvmField val type: Type, @JvmField val description: String) {
    enum class Type {
        OFFER, PRANSWER, ANSWER, ROLLBACK;

        fun canonicalForm(): String = name.lowercase()

        companion object {
            @JvmStatic
            fun fromCanonicalForm(canonical: String): Type = valueOf(canonical.uppercase())
        }
    }
}

class IceCandidate(@JvmField val sdpMid: String, @JvmField val sdpMLineIndex: Int, @JvmField val sdp: String) {
    @JvmField val serverUrl: String = ""

    override fun toString(): String = "$sdpMid:$sdpMLineIndex:$sdp"
}

class MediaConstraints {
    class KeyValuePair(val key: String, val value: String)

    @JvmField val mandatory = ArrayList<KeyValuePair>()
    @JvmField val optional = ArrayList<KeyValuePair>()
}

interface SdpObserver {
    fun onCreateSuccess(sdp: SessionDescription?)
    fun onSetSuccess()
    fun onCreateFailure(error: String?)
    fun onSetFailure(error: String?)
}
