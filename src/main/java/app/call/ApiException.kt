/*
 * Carries the error message together with the HTTP status, or 0 when unreachable.
 */
package app.call

class ApiException(message: String, val statusCode: Int) : Exception(message)
