/*
 * Groups a user id, a private key, a public key string and a replaceable stored record.
 */
package app.call

import com.sybenix.app.data.E2EStore
import java.security.PrivateKey

class KeyBundle(
    val userId: Int,
    val privateKey: PrivateKey,
    val pub: String,
    var stored: E2EStore.Stored
)
