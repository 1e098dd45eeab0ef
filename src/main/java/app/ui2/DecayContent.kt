/*
 * Renders a decay in one of two forms picked by mode. Mode 0 shows a single label. Any other mode
 * builds ListItemSlots from a header, five DecayValueComposable instances (indices 0 to 4) and a
 * nested mode-0 DecayContent, then passes a remembered SwitchLambda to ListScreens.ContentList.
 * Both branches skip their work when the low two bits of changed equal 2 and the composer is
 * skipping.
 */
package app.ui2

import androidx.compose.runtime.Composer
import app.list.ListItemSlots
import com.sybenix.app.data.Decay

class DecayContent(
    private val strings: AppStrings,
    private val decay: Decay,
    private val mode: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (mode) {
            0 -> {
                if ((changed and 3) != 2 || !composer.skipping) {
                    // Use the localized label of the decay type when one is known
                    val label = strings.decayTypes.firstOrNull { it.first == decay.type }?.second ?: decay.type
                    // If no pair in decayTypes matches, the raw decay.type string is shown as the
                    // label.
                    ActionWidgets.decayLabel(label, composer, 48)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The nested DecayContent built with mode 0 puts the label into one of the
                    // slots.
                    val slots = ListItemSlots(
                        ActionWidgets.decayHeader,
                        P0.f_2.b(1820218525, DecayValueComposable(decay, 0), composer),
                        P0.f_2.b(2013149726, DecayValueComposable(decay, 1), composer),
                        P0.f_2.b(-2088886369, DecayContent(strings, decay, 0), composer),
                        P0.f_2.b(-1895955168, DecayValueComposable(decay, 2), composer),
                        P0.f_2.b(-1703023967, DecayValueComposable(decay, 3), composer),
                        P0.f_2.b(-1510092766, DecayValueComposable(decay, 4), composer),
                        4,
                    )
                    composer.startReplaceGroup(-2085426137)
                    // Plain or, unlike ||, makes every changed call run, so each argument is
                    // compared against its stored value on every pass.
                    val invalid = composer.changedInstance(strings) or composer.changed(decay) or composer.changed(slots)
                    var content = composer.rememberedValue()
                    // The SwitchLambda is rebuilt only on the first pass, when nothing is stored
                    // yet, or when strings, decay or slots changed. Otherwise the stored instance
                    // is reused.
                    if (invalid || content === Composer.Empty) {
                        content = SwitchLambda(strings, decay, slots, 6)
                        composer.updateRememberedValue(content)
                    }
                    composer.endReplaceGroup()
                    @Suppress("UNCHECKED_CAST")
                    ListScreens.ContentList(content as (Any?) -> Unit, composer, 0)
                }
            }
        }
    }
}
