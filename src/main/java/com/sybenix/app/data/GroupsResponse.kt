package com.sybenix.app.data

import kotlinx.serialization.Serializable

/** Обёртка списка групп. */
@Serializable
data class GroupsResponse(val groups: List<GroupHit> = emptyList())
