package app.rules

import androidx.compose.runtime.Composable
import app.icons.AppIcon
import app.main.ValueFormatter
import com.sybenix.app.data.RuleDetail

/** A rule's icon at [size] dp. */
@Composable
fun RuleIcon(icon: String, size: Int) = AppIcon(icon, size)

/** The signed amount of a rule: "+" for account rules ("acc"), "−" for the others. */
fun formatAmount(kind: String, amount: Double): String =
    ValueFormatter.signed(if (kind == "acc") amount else -amount) { ValueFormatter.formatInteger(it) }

/** The amount after [amount] on the rule's step (linear or exponential, not below min_value); null when it stays put. */
fun nextLevel(rule: RuleDetail, amount: Double): Double? =
    ValueFormatter.roundByMode(rule.kind, ValueFormatter.clampStep(rule.mode, amount, rule.param, rule.minValue)).takeIf { it != amount }
