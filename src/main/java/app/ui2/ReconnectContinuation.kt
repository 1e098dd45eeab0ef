/*
 * Suspends on j1_2.d, passing the client, three nulls and r_2(23).
 */
package app.ui2

import P6.r_2
import k1.C_2
import m0.j1_2

suspend fun reconnect(client: C_2) {
    j1_2.d(client, null, null, null, r_2(23))
}
