/*
 * Wraps one Story under a required JSON "story" key.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class StoryResponse(val story: Story)
