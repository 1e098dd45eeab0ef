package json

/**
 * Adds no behaviour of its own and only passes the message to its base type.
 */
class DecodeException(message: String) : Y6.c_2(message)
