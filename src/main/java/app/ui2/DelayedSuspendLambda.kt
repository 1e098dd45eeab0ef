package app.ui2

/**
 * Suspend action that either loads the next page of a [UserCardPager]
 * (variants 0 to 3) or runs a wrapped suspend block (any other variant).
 */
class DelayedSuspendLambda(private val target: Any, private val variant: Int) : suspend () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke() {
        when (variant) {
            // All four variants load a page, and target must then be a UserCardPager or the cast
            // throws.
            0, 1, 2, 3 -> (target as UserCardPager).loadPage()
            else -> (target as suspend () -> Unit).invoke()
        }
    }
}
