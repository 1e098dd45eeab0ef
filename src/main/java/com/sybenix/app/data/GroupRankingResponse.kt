package com.sybenix.app.data

import kotlinx.serialization.Serializable

/** Ранжирование групп: общий список и отдельный блок «Мои». */
@Serializable
data class GroupRankingResponse(
    val groups: List<GroupRank> = emptyList(),
    val mine: List<GroupRank> = emptyList(),
    val total: Int = 0,
)
