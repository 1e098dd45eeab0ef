// Stand-in for Google's Credential Manager sign-in, which needs Play services and an account on
// the device: it hands the app the id token a chosen Google account would give.
package stubs.credentials

import android.content.Context

object GoogleCredentialService {
    /** The id token the next sign-in gets; null is a cancelled or failed sign-in. The server stand-in takes it as the account's key. */
    @JvmStatic var idToken: String? = "stand-in.user@gmail.example"

    /** The id token for [serverClientId] (the server's OAuth client), as Credential Manager's GetGoogleIdOption would answer. */
    @JvmStatic fun getIdToken(context: Context, serverClientId: String): String? = idToken
}
