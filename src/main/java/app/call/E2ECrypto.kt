/*
 * Implements the receiving side of an end-to-end scheme on NIST P-256. Public keys arrive as
 * base64 uncompressed points, are checked to lie on the curve, and are combined with the local
 * private key by ECDH. decryptEnvelope joins two ECDH secrets and derives a wrap key from them
 * with single-block HKDF-SHA256. The wrap key opens a content key with AES-GCM, and the content
 * key then opens the message under an AAD string. Every AES-GCM blob is a 12-byte IV followed by
 * the ciphertext and tag.
 */
package app.call

import com.sybenix.app.data.ReaderEnvelope
import java.io.File
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object E2ECrypto {
    val secureRandom = SecureRandom()

    // P-256 curve parameters and constants used to validate public points
    val curveSpec = lazy { (KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair().public as ECPublicKey).params }
    /**
     * curveSpec is built lazily by generating one P-256 key pair and reading its params, so the
     * first parsePublicKey pays that cost; curvePrime and curveB feed only the on-curve check.
     */
    val curvePrime = BigInteger("FFFFFFFF00000001000000000000000000000000FFFFFFFFFFFFFFFFFFFFFFFF", 16)
    val curveB = BigInteger("5AC635D8AA3A93E7B3EBBD55769886BC651D06B0CC53B0F63BCE3C3E27D2604B", 16)

    // --- Encode/decode helpers ---

    fun base64Encode(data: ByteArray): String = Base64.getEncoder().encodeToString(data)

    /**
     * Uses the basic alphabet; malformed input throws IllegalArgumentException, which
     * decryptEnvelope absorbs.
     */
    fun base64Decode(s: String): ByteArray = Base64.getDecoder().decode(s)

    // --- Key loading ---

    fun parsePrivateKey(pkcs8Data: ByteArray): PrivateKey {
        val keyFactory = KeyFactory.getInstance("EC")
        // Throws InvalidKeySpecException when the bytes are not a PKCS#8 EC key.
        return keyFactory.generatePrivate(PKCS8EncodedKeySpec(pkcs8Data))
    }

    // --- ECDH (NIST P-256) ---

    fun parsePublicKey(value: String): PublicKey {
        val pointBytes = base64Decode(value)
        // Only the 65-byte uncompressed form is accepted: prefix 0x04, then 32-byte big-endian x
        // and y; a 33-byte compressed point fails here.
        require(pointBytes.size == 65 && pointBytes[0].toInt() == 4) {
            "not a P-256 point"
        }

        val x = BigInteger(1, pointBytes.copyOfRange(1, 33))
        val y = BigInteger(1, pointBytes.copyOfRange(33, 65))

        require(x.signum() >= 0 && y.signum() >= 0 && x < curvePrime && y < curvePrime) {
            "not a P-256 point"
        }

        // Verify point is on P-256 curve: y^2 === x^3 - 3x + b (mod p)
        val ySquared = y * y
        val xCubed = x * x * x
        val threeX = BigInteger.valueOf(3) * x
        val rhs = xCubed - threeX + curveB
        val diff = ySquared - rhs
        // The products are not reduced first; the remainder of the difference is zero exactly when
        // the curve equation holds modulo p.
        require(diff % curvePrime == BigInteger.ZERO) {
            "not a P-256 point"
        }

        // The point reaches KeyFactory only after the check passes, so an off-curve point never
        // gets to ECDH.
        val spec = ECPublicKeySpec(
            ECPoint(x, y),
            curveSpec.value
        )
        return KeyFactory.getInstance("EC").generatePublic(spec)
    }

    fun ecdhSecret(privateKey: PrivateKey, publicKey: PublicKey): ByteArray {
        val ka = KeyAgreement.getInstance("ECDH")
        ka.init(privateKey)
        // This is single-phase ECDH; for P-256 the secret is the 32-byte x coordinate of the
        // shared point.
        ka.doPhase(publicKey, true)
        return ka.generateSecret()
    }

    // --- HKDF-SHA256 ---

    fun hkdfDerive(ikm: ByteArray, salt: ByteArray, info: String): ByteArray {
        // Extract: PRK = HMAC-SHA256(salt, ikm)
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(salt, "HmacSHA256"))
        val prk = mac.doFinal(ikm)

        // Expand: T(1) = HMAC-SHA256(PRK, info || 0x01)
        mac.init(SecretKeySpec(prk, "HmacSHA256"))
        mac.update(info.toByteArray(Charsets.UTF_8))
        mac.update(0x01.toByte())
        // Only one expand block is produced, so the output is fixed at 32 bytes, which is an
        // AES-256 key.
        return mac.doFinal()
    }

    // --- AES-256-GCM ---

    fun encryptAesGcm(key: ByteArray, plain: ByteArray, aad: String?): ByteArray {
        // Each call draws a fresh random IV, and callers cannot supply one, so the same IV is not
        // repeated under a key.
        val iv = ByteArray(12)
        secureRandom.nextBytes(iv)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        if (aad != null) {
            cipher.updateAAD(aad.toByteArray(Charsets.UTF_8))
        }
        val ciphertext = cipher.doFinal(plain)
        // The layout is IV (12) + ciphertext + 16-byte tag; for example, 20 plaintext bytes give
        // 48 bytes.
        return iv + ciphertext
    }

    fun decryptAesGcm(key: ByteArray, ivAndCiphertext: ByteArray, aad: String?): ByteArray {
        // Input shorter than 12 bytes throws here, and input without a full tag fails
        // authentication at doFinal.
        val iv = ivAndCiphertext.copyOfRange(0, 12)
        val ciphertext = ivAndCiphertext.copyOfRange(12, ivAndCiphertext.size)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        // The AAD must match the encryption-side string byte for byte, or doFinal throws; null
        // means no AAD.
        if (aad != null) {
            cipher.updateAAD(aad.toByteArray(Charsets.UTF_8))
        }
        return cipher.doFinal(ciphertext)
    }

    /** Decrypts an attachment file (IV followed by ciphertext) under the base64 [key] into [out]. */
    fun decryptAttachment(out: File, encrypted: File, key: String): File {
        // On an authentication failure the exception comes before writeBytes, so out is left
        // untouched.
        out.writeBytes(decryptAesGcm(base64Decode(key), encrypted.readBytes(), null))
        return out
    }

    // --- Base32 encoding ---

    fun base32Encode(bytes: ByteArray): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        val sb = StringBuilder()
        var bits = 0
        var value = 0

        for (byte in bytes) {
            // Only the low bits matter because every emit masks with 31, so bits shifted past the
            // int width are harmless.
            value = value shl 8 or (byte.toInt() and 0xFF)
            bits += 8
            while (bits >= 5) {
                sb.append(chars[(value ushr (bits - 5)) and 31])
                bits -= 5
            }
        }

        // Leftover bits are left-aligned and zero-filled, and no '=' padding is added; for
        // example, the single byte 0xFF gives "74".
        if (bits > 0) {
            sb.append(chars[(value shl (5 - bits)) and 31])
        }

        val raw = sb.toString()
        val len = 4
        val parts = buildList {
            var i = 0
            while (i < raw.length) {
                add(raw.substring(i, minOf(i + len, raw.length)))
                i += len
            }
        }
        // Characters are grouped in fours with spaces; for example, 5 bytes give 8 characters as
        // "ABCD EFGH".
        return parts.joinToString(" ")
    }

    // --- E2ECrypto implementation (P-256 ECDH + HKDF + AES-GCM) ---

    fun encodePoint(publicKey: PublicKey): ByteArray {
        val ecPoint = (publicKey as ECPublicKey).w
        val out = ByteArray(65)
        out[0] = 4
        toFixed32Bytes(ecPoint.affineX).copyInto(out, 1)
        toFixed32Bytes(ecPoint.affineY).copyInto(out, 33)
        return out
    }

    fun toFixed32Bytes(n: BigInteger): ByteArray {
        val raw = n.toByteArray()
        if (raw.size == 32) return raw
        // toByteArray adds a sign byte when the top bit is set, giving 33 bytes, and keeping the
        // last 32 drops it. Shorter values are left-padded with zeros.
        if (raw.size > 32) return raw.copyOfRange(raw.size - 32, raw.size)
        val padded = ByteArray(32)
        raw.copyInto(padded, 32 - raw.size)
        return padded
    }

    /**
     * Returns null when the chosen ciphertext or the wrapped key is missing, or when any decode,
     * point check, ECDH or GCM step throws. hasPv picks env.pv over env.ct and adds ":pv" to the
     * message AAD.
     */
    fun decryptEnvelope(
        privateKey: PrivateKey,
        ownerId: Int,
        encV: Int,
        env: ReaderEnvelope,
        hasPv: Boolean
    ): String? {
        return runCatching {
            val ephPub = env.eph
            // Because runCatching is inline, this return exits decryptEnvelope itself.
            val ctB64 = (if (hasPv) env.pv else env.ct) ?: return null
            val wrapB64 = env.key ?: return null

            // The raw ephemeral point serves as the HKDF salt, which ties the wrap key to this
            // envelope.
            val ephBytes = base64Decode(ephPub)
            val ephPubKey = parsePublicKey(ephPub)
            val senderPub = parsePublicKey(env.senderKey)

            val dh1 = ecdhSecret(privateKey, ephPubKey)
            val dh2 = ecdhSecret(privateKey, senderPub)
            // The IKM is the ephemeral secret followed by the sender secret, 64 bytes; swapping
            // the order changes the key.
            val ikm = dh1 + dh2

            // For example, owner 7 with version 2 gives "momentum-wrap-v1:7:2".
            val info = "momentum-wrap-v1:$ownerId:$encV"
            val wrapKey = hkdfDerive(ikm, ephBytes, info)

            val contentKey = decryptAesGcm(wrapKey, base64Decode(wrapB64), null)

            // Owner 7 gives the AAD "momentum-msg-v1:7:pv" for the preview and "momentum-msg-v1:7"
            // for the body, so neither opens as the other.
            val msgInfo = "momentum-msg-v1:$ownerId${if (hasPv) ":pv" else ""}"
            val plaintext = decryptAesGcm(contentKey, base64Decode(ctB64), msgInfo)

            // Invalid UTF-8 is replaced rather than thrown.
            String(plaintext, Charsets.UTF_8)
        }.getOrNull()
    }
}
