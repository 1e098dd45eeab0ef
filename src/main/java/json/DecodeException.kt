/*
 * Declares a SerializationException subtype that carries nothing beyond its message.
 */
package json

import kotlinx.serialization.SerializationException

class DecodeException(message: String) : SerializationException(message)
