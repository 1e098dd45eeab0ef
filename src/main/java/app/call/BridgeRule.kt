package app.call

/** Eine Regel der Bridge. */
data class BridgeRule(
    val id: Int,
    val name: String,
    val icon: String,
    val kind: String,
    val value: Double,
    val tappable: Boolean,
)
