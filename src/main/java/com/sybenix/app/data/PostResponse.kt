/*
 * Wraps a single Post, which is read from the JSON key post.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class PostResponse(val post: Post)
