package app.image

/**
 * Holds only the response, which may be null.
 */
data class WriteResult(
    val response: Response?
)
