package app.ui2

/** The rule editor's form: what [RuleSubmitAction] sends for a new or edited rule. */
data class RuleDraft(
    val name: String = "",
    val kind: String = "acc",
    val icon: String = "star",
    val mode: String = "constant",
    val base: Double = 10.0,
    val param: Double = 0.0,
    /** Growth in percent for the exponential mode; sent as a fraction. */
    val pct: Double = 0.0,
    val minValue: Double = 0.0,
    val resetDays: Int = 1,
    val resetUnit: String = "days",
    val isPublic: Boolean = false,
    val isTappable: Boolean = true,
    val idleDays: Int = 0,
    val idleUnit: String = "days",
    val idleRuleId: Int? = null,
)
