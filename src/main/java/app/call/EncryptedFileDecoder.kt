package app.call

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object EncryptedFileDecoder {
    suspend fun decode(repo: ApiService, access: String, jsonEnv: File, pngEnv: String, jpgEnv: File): String? {
        // Fetch the encrypted bytes on the IO dispatcher
        val encryptedBytes = withContext(Dispatchers.IO) { downloadBytes(access, repo) } ?: return null
        // A failure in decoding, decryption or writing the file yields null.
        return runCatching {
            val keyBytes = E2ECrypto.base64Decode(pngEnv)
            // The downloaded bytes must be the IV followed by the ciphertext, and pngEnv holds the
            // base64 key.
            val plain = E2ECrypto.decryptAesGcm(keyBytes, encryptedBytes, null)
            jsonEnv.writeBytes(plain)
            trimCacheDir(jpgEnv, jsonEnv)
            "file://" + jsonEnv.absolutePath
        }.getOrNull()
    }
}
