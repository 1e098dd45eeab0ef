package app.call

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.compose.runtime.mutableStateOf
import com.sybenix.app.data.ChatMessage
import com.sybenix.app.data.E2EBody
import com.sybenix.app.data.E2EPreview
import com.sybenix.app.data.E2EStore
import com.sybenix.app.data.MediaItem
import com.sybenix.app.data.MemberKey
import com.sybenix.app.data.MemberKeysResponse
import com.sybenix.app.data.ReaderEnvelope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.io.File
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.spec.ECGenParameterSpec
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * End-to-end encryption client state.
 *
 * Holds the unlocked device key pair in process memory; at rest the private key
 * is only stored encrypted under an Android Keystore key. Also remembers peer
 * public keys and caches decrypted attachments.
 */
internal object E2EManager {
    val state = mutableStateOf<ClientState>(ClientState.Loading)

    // Whether the current key has not yet been confirmed as backed up.
    val needsBackup = mutableStateOf(false)
    val peerKeysState = mutableStateOf<Map<Int, String>>(emptyMap())

    var knownKeys: Map<String, String> = emptyMap()

    val mutex = Mutex()

    val json = Json { ignoreUnknownKeys = true }

    private val memberKeyCache = LinkedHashMap<Int, MemberKeysResponse>()

    private val mapSerializer = MapSerializer(String.serializer(), String.serializer())

    var session: KeyBundle? = null
    var currentUserId: Int? = null
    var appContext: Context? = null

    val peerKeys: Map<Int, String>
        get() = peerKeysState.value

    val clientState: ClientState
        get() = state.value

    /** Remember a peer's public key. */
    fun rememberKey(userId: Int, pub: String) {
        val existing = knownKeys[userId.toString()]
        if (existing == null) {
            knownKeys = knownKeys + (userId.toString() to pub)
            saveKnownKeys()
        } else if (existing != pub && peerKeys[userId] != pub) {
            // A known peer presented a different key: it becomes the current one.
            peerKeysState.value = peerKeys + (userId to pub)
        }
    }

    /**
     * Generate a fresh device key pair, upload the public key plus the backup of
     * the private key, and store both locally. Returns `false` when the server
     * already holds a key and [replace] was not set (409).
     */
    suspend fun createBackup(
        context: Context,
        api: ApiClient,
        userId: Int,
        replace: Boolean,
    ): Boolean {
        val generator = KeyPairGenerator.getInstance("EC")
        generator.initialize(ECGenParameterSpec("secp256r1"), E2ECrypto.secureRandom)
        val kp = generator.generateKeyPair()
        val pkcs8 = kp.private.encoded
        val pub = E2ECrypto.base64Encode(E2ECrypto.encodePoint(kp.public))

        val salt = ByteArray(32)
        E2ECrypto.secureRandom.nextBytes(salt)
        val wrapKey = E2ECrypto.hkdfDerive(
            salt,
            ByteArray(32),
            "momentum-e2e-backup-v1",
        )
        val backup = E2ECrypto.base64Encode(E2ECrypto.encryptAesGcm(wrapKey, pkcs8, "momentum-backup"))

        val saved = try {
            api.request(
                "PUT",
                "/e2e/me",
                JsonObject(
                    mapOf(
                        "public" to JsonPrimitive(pub),
                        "backup" to JsonPrimitive(backup),
                        "replace" to JsonPrimitive(replace),
                    ),
                ),
            )
            true
        } catch (e: ApiException) {
            // A key already exists on the server and this was not a replace.
            if (e.statusCode == 409) {
                false
            } else {
                throw e
            }
        }

        if (!saved) return false

        val stored = E2EStore.Stored(
            encryptWithKeystore(pkcs8),
            pub,
            backup,
            encryptWithKeystore(E2ECrypto.base32Encode(salt).toByteArray(Charsets.UTF_8)),
            false,
        )
        saveStored(context, userId, stored)
        return restoreSession(userId, stored)
    }

    /** Unlock the stored private key and make it the current session. */
    fun restoreSession(userId: Int, stored: E2EStore.Stored): Boolean {
        return runCatching {
            val privateKey = E2ECrypto.parsePrivateKey(decryptWithKeystore(stored.pkcs8))
            session = KeyBundle(userId, privateKey, stored.pub, stored)
            needsBackup.value = !stored.noted
            state.value = ClientState.Ready
            true
        }.getOrDefault(false)
    }

    // --- Member public keys ---

    /** Fetch a conversation's member keys; see [requestMemberKeys]. */
    suspend fun fetchMemberKeys(
        api: ApiClient,
        conversationId: Int,
        fresh: Boolean,
    ): List<MemberKey> = requestMemberKeys(api, conversationId, fresh).keys

    /**
     * Fetch a conversation's member keys, remembering every other member's public
     * key. Cached per conversation unless [fresh] is set.
     */
    suspend fun requestMemberKeys(
        api: ApiClient,
        conversationId: Int,
        fresh: Boolean,
    ): MemberKeysResponse {
        if (!fresh) {
            memberKeyCache[conversationId]?.let { return it }
        }

        val apiJson = api.json
        val body = api.request("GET", "/conversations/$conversationId/keys", null)
        val result: MemberKeysResponse = apiJson.decodeFromString(MemberKeysResponse.serializer(), body)
        for (key in result.keys) {
            val pub = key.public ?: continue
            val me = currentUserId
            if (me == null || key.userId != me) {
                rememberKey(key.userId, pub)
            }
        }
        memberKeyCache[conversationId] = result
        return result
    }

    fun loadKnownKeys(context: Context, userId: Int): Map<String, String> =
        context.getSharedPreferences("e2e", Context.MODE_PRIVATE)
            .getString("known_$userId", null)
            ?.let { runCatching { json.decodeFromString(mapSerializer, it) }.getOrNull() }
            ?: emptyMap()

    fun saveKnownKeys() {
        val context = appContext ?: return
        val userId = currentUserId ?: return
        context.getSharedPreferences("e2e", Context.MODE_PRIVATE).edit()
            .putString("known_$userId", json.encodeToString(mapSerializer, knownKeys))
            .apply()
    }

    fun loadStored(context: Context, userId: Int): E2EStore.Stored? {
        val encoded = context.getSharedPreferences("e2e", Context.MODE_PRIVATE)
            .getString("key_$userId", null)
            ?: return null
        return runCatching { json.decodeFromString(E2EStore.Stored.serializer(), encoded) }.getOrNull()
    }

    /** Store the key record for [userId], or remove it when [stored] is `null`. */
    fun saveStored(context: Context, userId: Int, stored: E2EStore.Stored?) {
        val editor = context.getSharedPreferences("e2e", Context.MODE_PRIVATE).edit()
        if (stored == null) {
            editor.remove("key_$userId")
        } else {
            editor.putString("key_$userId", json.encodeToString(E2EStore.Stored.serializer(), stored))
        }
        editor.apply()
    }

    // --- Keystore wrapping ---

    /** The Android Keystore AES key that wraps local secrets, created on first use. */
    fun keystoreKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        (keyStore.getKey("momentum-e2e", null) as? SecretKey)?.let { return it }
        val generator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
        generator.init(
            KeyGenParameterSpec.Builder(
                "momentum-e2e",
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build(),
        )
        return generator.generateKey()
    }

    /** AES-GCM under the keystore key; the result is base64 of IV followed by ciphertext. */
    fun encryptWithKeystore(plain: ByteArray): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, keystoreKey())
        val iv = cipher.iv
        val sealed = cipher.doFinal(plain)
        return E2ECrypto.base64Encode(iv + sealed)
    }

    fun decryptWithKeystore(encoded: String): ByteArray {
        val bytes = E2ECrypto.base64Decode(encoded)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, keystoreKey(), GCMParameterSpec(128, bytes, 0, 12))
        return cipher.doFinal(bytes, 12, bytes.size - 12)
    }

    /** Six groups of five digits derived from the SHA-256 of a public key. */
    fun safetyNumber(pub: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(E2ECrypto.base64Decode(pub))
        return (0 until 6).joinToString(" ") { group ->
            var value = 0L
            for (offset in 0 until 5) {
                value = (value shl 8) or (digest[group * 5 + offset].toLong() and 0xff)
            }
            (value % 100000).toString().padStart(5, '0')
        }
    }

    /**
     * Encrypt an attachment and its optional thumbnail under a fresh random key.
     * Returns the base64 key, the encrypted attachment and the encrypted thumbnail.
     */
    fun encryptMedia(full: ByteArray, thumb: ByteArray?): Triple<String, ByteArray, ByteArray?> {
        val key = ByteArray(32)
        E2ECrypto.secureRandom.nextBytes(key)
        val encodedKey = E2ECrypto.base64Encode(key)
        val sealedFull = E2ECrypto.encryptAesGcm(key, full, null)
        val sealedThumb = if (thumb != null) E2ECrypto.encryptAesGcm(key, thumb, null) else null
        return Triple(encodedKey, sealedFull, sealedThumb)
    }

    private val MediaItem.suffix: String
        get() = when (kind) {
            "image" -> "jpg"
            "video" -> "mp4"
            else -> {
                val mime = mime
                if (mime != null && mime.contains("webm")) "webm" else "m4a"
            }
        }

    // --- Resolved plaintext ---

    /**
     * Open a message's sealed envelope and its quoted reply. A body that cannot be
     * opened leaves the message marked as sealed.
     */
    fun decryptMessage(conversationId: Int, message: ChatMessage): ChatMessage {
        val s = session
        val envelope = message.e2e ?: return decryptReply(s, conversationId, message)
        val body = s?.let { sess ->
            val plainText = E2ECrypto.decryptEnvelope(
                sess.privateKey,
                conversationId,
                sess.userId,
                envelope,
                false,
            )
            plainText?.let { runCatching { json.decodeFromString(E2EBody.serializer(), it) }.getOrNull() }
        }

        val plain = if (body == null) {
            message.copy(isSealed = true)
        } else {
            if (!message.isMine) message.user?.userId?.let { rememberKey(it, envelope.senderKey) }

            // The sealed copy carries only the locator; the body supplies the media key.
            val keyed = message.media?.let { item ->
                val decoded = body.mediaKey
                if (decoded != null) item.copy(key = decoded.key, mime = decoded.mimeType) else item
            }
            message.copy(
                text = body.text,
                media = keyed,
                isSealed = false,
                linkPreview = body.linkPreview,
            )
        }

        return decryptReply(s, conversationId, plain)
    }

    /** The reply a sealed chat quotes carries its own envelope with a preview. */
    private fun decryptReply(current: KeyBundle?, conversationId: Int, message: ChatMessage): ChatMessage {
        val reply = message.reply ?: return message
        val envelope = reply.envelope ?: return message
        val preview = current?.let { decryptPreview(it, conversationId, envelope) }
        return message.copy(
            reply = reply.copy(
                text = preview?.text ?: "",
                mediaKind = preview?.key ?: reply.mediaKind,
            ),
        )
    }

    fun decryptPreview(
        session: KeyBundle,
        conversationId: Int,
        envelope: ReaderEnvelope,
    ): E2EPreview? {
        val plainText = E2ECrypto.decryptEnvelope(
            session.privateKey,
            conversationId,
            session.userId,
            envelope,
            true,
        )
        return plainText?.let { runCatching { json.decodeFromString(E2EPreview.serializer(), it) }.getOrNull() }
    }

    /**
     * Decrypt an attachment (or its poster) into the app cache and return a
     * `file://` URI, or `null` when the item carries no key.
     *
     * The cache file is named by a digest of the URL and key.
     */
    suspend fun cacheMedia(
        context: Context,
        api: ApiClient,
        item: MediaItem,
        posterOnly: Boolean,
    ): String? {
        val url = if (posterOnly) item.thumb else item.url
        val token = item.key ?: return null
        val digest = MessageDigest.getInstance("SHA-256")
            .digest("$url#$token".toByteArray(Charsets.UTF_8))
        val name = digest
            .joinToString("") { byte -> byte.toUByte().toString(16).padStart(2, '0') }
            .take(32)
        val ext = if (posterOnly) "jpg" else item.suffix
        val dir = File(context.cacheDir, "e2e").apply { mkdirs() }
        val file = File(dir, "$name.$ext")
        if (file.exists()) {
            // A cache hit counts as a use.
            file.setLastModified(System.currentTimeMillis())
            return "file://${file.absolutePath}"
        }
        return withContext(Dispatchers.IO) {
            // Decrypt beside the file and rename into place, so a failed or
            // torn write can never serve as a playable cache entry.
            val scratch = "$name.${UUID.randomUUID()}"
            val encrypted = File(dir, "$scratch.enc")
            try {
                encrypted.writeBytes(api.requestBytes("GET", "/attachments/$url"))
                val plain = E2ECrypto.decryptAttachment(File(dir, "$scratch.tmp"), encrypted, token)
                if (!plain.renameTo(file)) {
                    plain.copyTo(file, overwrite = true)
                    plain.delete()
                }
            } finally {
                encrypted.delete()
            }
            "file://${file.absolutePath}"
        }
    }
}
