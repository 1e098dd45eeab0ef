/*
 * Builds an end-to-end encrypted message for a peer and returns it as JSON. It fetches the member
 * keys, serializes the message body and a notification preview, and encrypts both under one fresh
 * random 32-byte message key. That message key is then wrapped separately for each member that has
 * a published key. The code needs an unlocked session in E2EManager.
 */
package app.call

import com.sybenix.app.data.E2EBody
import com.sybenix.app.data.E2EMediaKey
import com.sybenix.app.data.E2EPreview
import com.sybenix.app.data.Envelope
import com.sybenix.app.data.LinkPreview
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal object MessageSender {

    suspend fun send(
        api: ApiClient,
        peerId: Int,
        text: String,
        attachment: Triple<String, String, String?>?,
        preview: LinkPreview?,
    ): JsonObject {
        // Throws IllegalStateException when no session is loaded, before any network request is
        // made.
        val session = E2EManager.session ?: error("locked")
        val keys = E2EManager.requestMemberKeys(api, peerId, false)

        // Recipients: every listed member that has a published key.
        val recipients = keys.keys
            .filter { member -> member.public != null }
            .associate { member -> member.userId to member.public!! }

        val mediaKey = attachment

        val bodyJson = E2EManager.json.encodeToString(
            E2EBody.serializer(),
            E2EBody(
                text = text,
                media = mediaKey?.let { E2EMediaKey(key = it.first, mimeType = it.second) },
                preview = preview,
            )
        )

        // The preview holds at most the first 180 characters of the text, so a 500-character
        // message yields 180.
        val notificationJson = E2EManager.json.encodeToString(
            E2EPreview.serializer(),
            E2EPreview(
                text = text.take(180),
                previewKey = attachment?.third,
            )
        )

        val rng = E2ECrypto.secureRandom
        val privateKey = session.privateKey
        val publicKey  = session.pub
        val messageKey = ByteArray(32)
        rng.nextBytes(messageKey)

        // A fresh ephemeral P-256 key pair is made for every message, and its encoded public point
        // is shipped in the envelope.
        val eph = KeyPairGenerator.getInstance("EC").apply {
            initialize(ECGenParameterSpec("secp256r1"), rng)
        }.generateKeyPair()
        val ephBytes = E2ECrypto.encodePoint(eph.public)

        val wraps = recipients.mapKeys { it.key.toString() }.mapValues { (userId, keyB64) ->
            val pub    = E2ECrypto.parsePublicKey(keyB64)
            // The wrap secret concatenates two ECDH results: ephemeral-to-recipient and the
            // sender's long-term key to the recipient.
            val secret = E2ECrypto.ecdhSecret(eph.private, pub) + E2ECrypto.ecdhSecret(privateKey, pub)
            // The label binds each wrap to this peerId and recipient, so a wrap cannot be reused
            // under another pair.
            val wrapKey = E2ECrypto.hkdfDerive(secret, ephBytes, "momentum-wrap-v1:$peerId:$userId")
            E2ECrypto.base64Encode(E2ECrypto.encryptAesGcm(wrapKey, messageKey, null))
        }

        val aad  = "momentum-msg-v1:$peerId"
        val body = E2ECrypto.base64Encode(E2ECrypto.encryptAesGcm(messageKey, bodyJson.toByteArray(), aad))
        // Body and push share one key, so the ":pv" suffix on the associated data keeps the two
        // ciphertexts from being swapped.
        val push = E2ECrypto.base64Encode(E2ECrypto.encryptAesGcm(messageKey, notificationJson.toByteArray(), "$aad:pv"))

        val envelope = Envelope(
            eph       = E2ECrypto.base64Encode(ephBytes),
            senderPub = publicKey,
            body      = body,
            push      = push,
            wraps     = wraps,
            // Membership hash returned with the member keys.
            hash      = keys.hash,
        )

        return buildJsonObject {
            put("e2e", E2EManager.json.encodeToJsonElement(Envelope.serializer(), envelope))
            // Mentions are sent in plain text next to the envelope.
            put("mentions", buildJsonArray {
                // Only lowercase names of 3 to 30 characters match, so "hi @ann.k" yields "ann.k".
                Regex("@([a-z0-9_.]{3,30})").findAll(text).forEach {
                    add(it.groupValues[1])
                }
            })
        }
    }
}
