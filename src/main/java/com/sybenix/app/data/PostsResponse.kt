/*
 * Serializable posts page; following falls back to 0 when absent from input.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class PostsResponse(val posts: List<Post>, val following: Int = 0)
