package app.ui2

/** A place the app can navigate to (a chat room, a chat's info, a challenge …): equal keys are the same place. */
interface ClassKey
