package app.ui2

/** A screen opened on top of the tabs, by value ([ChallengeDetailKey], [ChatRoomKey] …): equal keys are the same screen. */
interface ClassKey
