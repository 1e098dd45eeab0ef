package app.ui2

/** The key of a group of entries (a follow list, a conversation's events …); each key class brings its own equality. */
interface GroupKey
