/*
 * Provides two slot bodies for the Composer that share a pair of MutableState fields. Case 0
 * installs a back handler whose action is a SettingsUpdater on firstState, then renders the
 * Function2 currently held in secondState with the same Composer. Any other caseIndex shows a
 * PillButton labelled with the icon of the RuleDraft in firstState, whose click runs a
 * SettingsUpdater on secondState. Both skip when the Composer is skipping and the low two bits of
 * the Integer argument equal 2.
 */
package app.ui2;

import androidx.activity.compose.BackHandlerKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;

public final class ToggleLambda2 implements Function2 {
    public final int caseIndex;
    /**
     * In case 0 this is the state updated on back; otherwise it holds the RuleDraft whose icon
     * labels the button.
     */
    public final MutableState firstState;
    /**
     * In case 0 this holds the content Function2 drawn after the back handler; otherwise it is the
     * state updated on click.
     */
    public final MutableState secondState;

    public ToggleLambda2(MutableState mutableState, MutableState mutableState2, int i) {
        this.caseIndex = i;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(-1896550889);
                    MutableState mutableState = this.firstState;
                    boolean changed = composer.changed(mutableState);
                    Object remembered = composer.rememberedValue();
                    // The updater is rebuilt when the Composer sees a different firstState, and
                    // reused otherwise.
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new SettingsUpdater(mutableState, 18);
                        composer.updateRememberedValue(remembered);
                    }
                    composer.endReplaceGroup();
                    // The handler is registered before the content held in secondState is invoked
                    // with the same Composer and a changed value of 0.
                    BackHandlerKt.BackHandler(false, (Function0) remembered, composer, 0, 1);
                    ((Function2) this.secondState.getValue()).invoke(composer, 0);
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    // The icon is read on every run, so a new RuleDraft updates the label without
                    // rebuilding the click action.
                    String str = ((RuleDraft) this.firstState.getValue()).getIcon();
                    composer2.startReplaceGroup(-141171674);
                    MutableState mutableState2 = this.secondState;
                    Object remembered2 = composer2.rememberedValue();
                    // There is no changed check here, so the first secondState seen stays captured
                    // in the remembered updater.
                    if (remembered2 == Composer.Companion.getEmpty()) {
                        remembered2 = new SettingsUpdater(mutableState2, 28);
                        composer2.updateRememberedValue(remembered2);
                    }
                    composer2.endReplaceGroup();
                    DecayScreensKt.PillButton(str, (Function0) remembered2, composer2, 48);
                }
                return Unit.INSTANCE;
        }
    }
}
