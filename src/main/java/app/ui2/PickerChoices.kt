package app.ui2

// Which of a story's attachment pickers is open (SettingsUpdater modes 13 to 15): the note, the
// place, or the friends.
object FirstChoice
object SecondChoice
object ThirdChoice
