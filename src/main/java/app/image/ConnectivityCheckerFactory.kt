/*
 * Builds a connectivity checker from a Context's application context. It returns Rule2, built from
 * the ConnectivityManager, when that service exists and the network-state permission check returns
 * 0. Otherwise, or if building Rule2 throws, it returns ApiException.fallback. FACTORY is one
 * shared instance that carries the reference's name and signature metadata.
 */
package app.image

import android.content.Context
import android.net.ConnectivityManager

/** Function reference to `ConnectivityChecker(Context)`. */
class ConnectivityCheckerFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : kotlin.jvm.internal.j(arity, owner, name, signature, flags), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any {
        val context = (p1 as Context).applicationContext
        return context.getSystemService(ConnectivityManager::class.java)
            ?.takeIf { T1.b_2.a(context, "android.permission.ACCESS_NETWORK_STATE") == 0 }
            ?.let { manager ->
                try {
                    Rule2(manager)
                } catch (_: Exception) {
                    ApiException.fallback
                }
            } ?: ApiException.fallback
    }

    companion object {
        @JvmField
        val FACTORY = ConnectivityCheckerFactory(
            1,
            ConnectivityCheckers::class.java,
            "ConnectivityChecker",
            "ConnectivityChecker(Landroid/content/Context;)Lcoil3/network/ConnectivityChecker;",
            1
        )
    }
}
