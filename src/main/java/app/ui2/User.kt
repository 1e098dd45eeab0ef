/*
 * A data class holding a username that implements DecaySource.
 */
package app.ui2

data class User(val username: String) : DecaySource
