package app.call

import android.content.Context
import com.sybenix.app.data.E2EStore.Stored
import com.sybenix.app.data.MyKeys
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import java.util.Arrays
import java.util.Locale

/**
 * Restores E2E keys from a recovery code: derives the backup key, decrypts the
 * wrapped private key, checks it against the stored public key and saves it for
 * this device. Returns true on success.
 */
class E2ERecoveryRestore(
    private val recoveryCode: String,
    private val context: Context,
    private val api: ApiClient,
) {
    suspend fun restore(): Boolean {
        val me = E2EManager.currentUserId ?: return false
        val canonical = canonicalRecoveryCode(recoveryCode) ?: return false

        // A failed request or parse gives null, so restore returns false.
        val rows = runCatching { api.json.decodeFromString(MyKeys.serializer(), api.request("GET", "/e2e/me", null)) }
            .getOrNull()
        val wrapped = rows?.backupKey ?: return false

        val privatePem = runCatching {
            val material = E2ECrypto.hkdfDerive(
                canonical,
                ByteArray(32),
                "momentum-e2e-backup-v1",
            )
            val wrappedBytes = E2ECrypto.base64Decode(wrapped)
            E2ECrypto.decryptAesGcm(material, wrappedBytes, aad = "momentum-backup")
        }.getOrNull() ?: return false
        val publicKey = rows.publicKey ?: return false

        // Check that the decrypted private key matches the stored public key.
        val priv = E2ECrypto.parsePrivateKey(privatePem)
        // A fresh ephemeral pair tests the decrypted key: both ECDH secrets match only if priv is
        // the private half of the stored public key. Any parse or key failure yields false.
        val ok = runCatching {
            val kpg = KeyPairGenerator.getInstance("EC")
            kpg.initialize(ECGenParameterSpec("secp256r1"), E2ECrypto.secureRandom)
            val fresh = kpg.generateKeyPair()
            val pub = E2ECrypto.parsePublicKey(publicKey)
            val s1 = E2ECrypto.ecdhSecret(fresh.private, pub)
            val s2 = E2ECrypto.ecdhSecret(priv, fresh.public)
            Arrays.equals(s1, s2)
        }.getOrDefault(false)
        if (!ok) return false

        // Re-encrypt for this device's Keystore and store, then activate.
        val privateEnc = E2EManager.encryptWithKeystore(privatePem)
        // The decoded bytes are re-encoded, so look-alike characters from the typed code are not
        // kept.
        val codeEnc = E2EManager.encryptWithKeystore(E2ECrypto.base32Encode(canonical).toByteArray())
        val stored = Stored(
            pkcs8 = privateEnc,
            pub = publicKey,
            backup = wrapped,
            recovery = codeEnc,
            noted = true,
        )
        // Saved before activation, so the stored keys remain even if restoreSession returns false.
        E2EManager.saveStored(context, me, stored)
        return E2EManager.restoreSession(me, stored)
    }

    /**
     * Normalizes a typed recovery code and decodes its 52 Base32 characters into
     * 32 bytes, or returns null if the code has the wrong length.
     */
    private fun canonicalRecoveryCode(text: String): ByteArray? {
        // Map look-alike characters and drop anything outside the Base32 alphabet.
        val cleaned = text.uppercase(Locale.ROOT)
            .replace('0', 'O')
            .replace('1', 'I')
            .replace('8', 'B')
            .filter { it in BASE32_ALPHABET }
        // 52 characters carry 260 bits; 32 bytes use 256, so the last 4 bits are dropped.
        if (cleaned.length != 52) return null
        val out = ByteArray(32)
        var written = 0
        var buffer = 0
        var bits = 0
        for (c in cleaned) {
            buffer = (buffer shl 5) or BASE32_ALPHABET.indexOf(c)
            val next = bits + 5
            // A byte is emitted once 8 or more bits are pending; subtracting 3 equals adding 5
            // then taking 8. Example: 6 pending bits plus 5 gives 11, one byte goes out and 3
            // remain.
            if (next >= 8 && written < 32) {
                bits -= 3
                out[written] = ((buffer ushr bits) and 0xff).toByte()
                written++
            } else {
                bits = next
            }
        }
        return if (written == 32) out else null
    }

    private companion object {
        const val BASE32_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
    }
}
