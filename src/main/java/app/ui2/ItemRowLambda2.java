/*
 * Supplies the content for two small Composer-driven slots, chosen by the constructor that built
 * the instance. Case 0 shows a rule-name field bound to a MutableState holding a RuleDraft. Case 1
 * shows a full-width ghost-style button that toggles an expanded section through a Navigator. Both
 * branches skip their body when the Composer is skipping and the low two bits of the Integer
 * argument equal 2. Each wraps its callback in a replace group and keeps it with rememberedValue,
 * so recompositions reuse the same callback object.
 */
package app.ui2;

import androidx.compose.foundation.layout.SizeKt;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import runtime.Composer;
import runtime.ComposerCompanion;
import runtime.MutableState;
import stdlib.Unit;
import strings.StringUtils;
import ui.Modifier;
import ui.ModifierCompanion;

public final class ItemRowLambda2 implements Function2 {
    /**
     * Set only by the constructors: 0 by the MutableState one and 1 by the Navigator one. Invoke
     * treats any value other than 0 as the button branch.
     */
    public final int caseIndex;
    public final MessageStrings strings;
    public final boolean flag;
    /**
     * Holds the MutableState in case 0 and the Navigator in case 1; invoke casts it according to
     * caseIndex.
     */
    public final Object target;

    public ItemRowLambda2(MutableState mutableState, MessageStrings messageStrings, boolean flag) {
        this.caseIndex = 0;
        this.strings = messageStrings;
        this.flag = flag;
        this.target = mutableState;
    }

    public ItemRowLambda2(boolean flag, MessageStrings messageStrings, Navigator navigator) {
        this.caseIndex = 1;
        this.flag = flag;
        this.strings = messageStrings;
        this.target = navigator;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    // The body runs unless the low two bits equal 2 and the Composer is skipping.
                    // For example, 6 & 3 = 2 may skip, while 7 & 3 = 3 always runs the body.
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        MutableState draftState = (MutableState) this.target;
                        // The draft is read on every run, so a new RuleDraft in the state changes
                        // the shown name without rebuilding the setter.
                        String name = ((RuleDraft) draftState.getValue()).name;
                        String label = this.strings.labelFor(this.flag);
                        composer.startReplaceGroup(-141168891);
                        // A StateSetter is created only when the slot is Empty, so the first
                        // draftState captured stays in use for this group.
                        Object remembered = composer.rememberedValue();
                        if (remembered == ComposerCompanion.Empty) {
                            remembered = new StateSetter(draftState, 6);
                            composer.updateRememberedValue(remembered);
                        }
                        Function1 onChange = (Function1) remembered;
                        // Closes the group opened by startReplaceGroup above; the two calls must
                        // stay paired, or the Composer's group structure goes out of step.
                        composer.end(false);
                        DecayScreensKt.RuleNameField(384, onChange, composer, name, label);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        MessageStrings messageStrings = this.strings;
                        boolean expanded = this.flag;
                        // The label is the collapse text when expanded is true and the expand text
                        // otherwise, followed by two spaces and a single right-pointing angle
                        // quotation mark.
                        String label = StringUtils.concat(expanded ? messageStrings.collapseLabel() : messageStrings.expandLabel(), "  \u203a");
                        Modifier modifier = SizeKt.fillMaxWidth(ModifierCompanion.INSTANCE, 1.0F);
                        ButtonStyle style = ButtonStyle.Ghost;
                        composer.startReplaceGroup(1914816233);
                        Navigator navigator = (Navigator) this.target;
                        // The single | makes both changed calls run, so the Composer records both
                        // inputs. A new ToggleExpandAction is built when either input differs from
                        // the last composition.
                        boolean changed = composer.changed(navigator) | composer.changed(expanded);
                        Object remembered = composer.rememberedValue();
                        if (changed || remembered == ComposerCompanion.Empty) {
                            remembered = new ToggleExpandAction(navigator, expanded);
                            composer.updateRememberedValue(remembered);
                        }
                        Function0 onClick = (Function0) remembered;
                        composer.end(false);
                        CommonComponentsKt.AppButton(label, modifier, style, onClick, composer, 432, 0);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
