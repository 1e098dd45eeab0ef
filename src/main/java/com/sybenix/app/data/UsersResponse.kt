/*
 * Wraps a serialized list of UserCard entries under the users key.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class UsersResponse(val users: List<UserCard>)
