/*
 * Holds an optional OkHttp Response; toString always prints request=null.
 */
package app.image

import okhttp3.Response

data class ReadResult(
    val response: Response?
) {
    override fun toString(): String = "ReadResult(request=null, response=$response)"
}
