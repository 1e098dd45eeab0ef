package app.ui2

/** The tabs of a profile's list: notes, posts, momentum decay, and the challenge history. */
enum class ProfileTab { NOTES, FEED, DECAY, HISTORY }
