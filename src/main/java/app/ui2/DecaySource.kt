package app.ui2

/** Whose decay a detail sheet shows: a user's own decay ([User]) or a group's decay ([GroupDecay]). */
sealed interface DecaySource

/** A group decay, by its id. */
data class GroupDecay(val id: Int) : DecaySource
