/*
 * Holds an optional OkHttp Response, with data-class equality and copy.
 */
package app.image

import okhttp3.Response

data class WriteResult(
    val response: Response?
)
