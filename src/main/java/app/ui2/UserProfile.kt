package app.ui2

/** The profile of the user named [username], opened on top of the tabs. */
data class UserProfile(val username: String) : ClassKey
