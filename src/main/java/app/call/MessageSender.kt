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
        api: ApiService,
        peerId: Int,
        text: String,
        attachment: Triple<String, String, String?>?,
        preview: LinkPreview?,
    ): JsonObject {
        val session = AccountKeyStore.session ?: error("locked")
        val keys = AccountKeyStore.requestMemberKeys(api, peerId, false)

        // Recipients: every listed member that has a published key.
        val recipients = keys.keys
            .filter { member -> member.publicKey != null }
            .associate { member -> member.userId to member.publicKey!! }

        val mediaKey = attachment

        val bodyJson = AccountKeyStore.json.encodeToString(
            E2EBody.serializer(),
            E2EBody(
                text = text,
                media = mediaKey?.let { E2EMediaKey(key = it.first, mimeType = it.second) },
                preview = preview,
            )
        )

        val notificationJson = AccountKeyStore.json.encodeToString(
            E2EPreview.serializer(),
            E2EPreview(
                text = text.take(180),
                previewKey = attachment?.third,
            )
        )

        val rng = EcCrypto.secureRandom
        val privateKey = session.privateKey
        val publicKey  = session.publicKey
        val messageKey = ByteArray(32)
        rng.nextBytes(messageKey)

        val eph = KeyPairGenerator.getInstance("EC").apply {
            initialize(ECGenParameterSpec("secp256r1"), rng)
        }.generateKeyPair()
        val ephBytes = EcCrypto.encodePoint(eph.public)

        val wraps = recipients.mapKeys { it.key.toString() }.mapValues { (userId, keyB64) ->
            val pub    = EcCrypto.parsePublicKey(keyB64)
            val secret = EcCrypto.ecdhSecret(eph.private, pub) + EcCrypto.ecdhSecret(privateKey, pub)
            val wrapKey = EcCrypto.hkdfDerive(secret, ephBytes, "momentum-wrap-v1:$peerId:$userId")
            EcCrypto.toBase64(EcCrypto.encryptAesGcm(wrapKey, messageKey, null))
        }

        val aad  = "momentum-msg-v1:$peerId"
        val body = EcCrypto.toBase64(EcCrypto.encryptAesGcm(messageKey, bodyJson.toByteArray(), aad))
        val push = EcCrypto.toBase64(EcCrypto.encryptAesGcm(messageKey, notificationJson.toByteArray(), "$aad:pv"))

        val envelope = Envelope(
            eph       = EcCrypto.toBase64(ephBytes),
            senderPub = publicKey,
            body      = body,
            push      = push,
            wraps     = wraps,
            // Membership hash returned with the member keys.
            hash      = keys.hash,
        )

        return buildJsonObject {
            put("e2e", AccountKeyStore.json.encodeToJsonElement(Envelope.serializer(), envelope))
            // Mentions are sent in plain text next to the envelope.
            put("mentions", buildJsonArray {
                Regex("@([a-z0-9_.]{3,30})").findAll(text).forEach {
                    add(it.groupValues[1])
                }
            })
        }
    }
}
