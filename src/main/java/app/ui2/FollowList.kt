package app.ui2

/** Identifies the follow list of [username]; [followers] picks the followers side. */
internal data class FollowList(val username: String, val followers: Boolean): GroupKey, ClassKey
