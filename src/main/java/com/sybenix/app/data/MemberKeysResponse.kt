package com.sybenix.app.data

// Member keys plus their hash.
@kotlinx.serialization.Serializable
data class MemberKeysResponse(val keys: List<MemberKey> = emptyList(), val hash: String? = null)
