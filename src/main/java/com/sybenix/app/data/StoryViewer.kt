/*
 * Serializable pairing of a UserCard with an `at` string, which decodes as empty when absent.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class StoryViewer(val user: UserCard, val at: String = "")
