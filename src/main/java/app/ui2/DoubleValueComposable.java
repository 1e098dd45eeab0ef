/*
 * Renders an editable number field bound to one MutableState. invoke reads a double from the
 * state, gets a remembered change callback from the composer, and calls DecayScreensKt.numberField
 * with both values and the mask 48. Modes 0 to 4 treat the state as holding a Number. Modes 5 to 7
 * and the default treat it as a DecayConfig and read rate, factor, limit or offset. Each mode
 * opens a replace group under its own key, so each keeps its callback in a separate remembered
 * slot, and unchanged input skips the whole body.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DoubleValueComposable implements Function2 {

    /**
     * Set at construction. It decides what type valueState must hold and which updater builds the
     * callback.
     */
    public final int mode;
    /**
     * Read on every render. For modes 0 to 4 it must hold a Number and for the other modes a
     * DecayConfig, or the cast throws ClassCastException.
     */
    public final MutableState valueState;

    public DoubleValueComposable(MutableState state, int mode) {
        this.mode = mode;
        this.valueState = state;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (mode) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) o;
                int i = ((Number) o1).intValue();
                // Renders unless the low two bits of the changed mask are 2 and the composer may
                // skip. A mask of 2 during a skippable pass goes to skipToGroupEnd; any other mask
                // draws the field.
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    // Read on each render, so the field always shows the state's current value; an
                    // Integer or Float in the state is widened to double.
                    double t = ((Number) valueState.getValue()).doubleValue();
                    MutableState localStateCapture = valueState;
                    // The group key is unique to this mode, so the callback remembered for mode 0
                    // never shares a slot with another mode's callback.
                    composer.startReplaceGroup(1448952367);
                    // Returns what this group's slot stored on an earlier pass, or Empty on the
                    // first pass.
                    Object objR = composer.rememberedValue();
                    // A new StateUpdater is built and stored only when the slot is still Empty.
                    // Later recompositions reuse the same callback instance, so numberField sees
                    // an unchanged lambda.
                    if (objR == Composer.Companion.getEmpty()) {
                        // The updater captures the state itself, not the value read above, so its
                        // writes go back to the same state the field displays.
                        objR = new StateUpdater(localStateCapture, 27);
                        composer.updateRememberedValue(objR);
                    }
                    // The cast expects the stored updater to be a Function1.
                    Function1 onValueChange = (Function1) objR;
                    // Pairs with startReplaceGroup above and closes the group before numberField
                    // emits its own content.
                    composer.end(false);
                    DecayScreensKt.numberField(t, onValueChange, composer, 48);
                    return Unit.INSTANCE;
                }
                // Reached only on the skip path, and the field keeps what was drawn last time.
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 1: {
                ComposerImpl composer = (ComposerImpl) o;
                int i = ((Number) o1).intValue();
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    // Same flow as mode 0, with its own group key and a StateUpdater built with
                    // 28.
                    double t = ((Number) valueState.getValue()).doubleValue();
                    MutableState localStateCapture = valueState;
                    composer.startReplaceGroup(1448954196);
                    Object objR = composer.rememberedValue();
                    if (objR == Composer.Companion.getEmpty()) {
                        objR = new StateUpdater(localStateCapture, 28);
                        composer.updateRememberedValue(objR);
                    }
                    Function1 onValueChange = (Function1) objR;
                    composer.end(false);
                    DecayScreensKt.numberField(t, onValueChange, composer, 48);
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 2: {
                ComposerImpl composer = (ComposerImpl) o;
                int i = ((Number) o1).intValue();
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    // Same flow as mode 0, with its own group key and a StateUpdater built with
                    // 29.
                    double t = ((Number) valueState.getValue()).doubleValue();
                    MutableState localStateCapture = valueState;
                    composer.startReplaceGroup(1448960972);
                    Object objR = composer.rememberedValue();
                    if (objR == Composer.Companion.getEmpty()) {
                        objR = new StateUpdater(localStateCapture, 29);
                        composer.updateRememberedValue(objR);
                    }
                    Function1 onValueChange = (Function1) objR;
                    composer.end(false);
                    DecayScreensKt.numberField(t, onValueChange, composer, 48);
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 3: {
                ComposerImpl composer = (ComposerImpl) o;
                int i = ((Number) o1).intValue();
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    // From this mode on, the callback comes from StateFieldUpdater: mode 3 builds
                    // it with 0 and mode 4 builds it with 1.
                    double t = ((Number) valueState.getValue()).doubleValue();
                    MutableState localStateCapture = valueState;
                    composer.startReplaceGroup(1448962188);
                    Object objR = composer.rememberedValue();
                    if (objR == Composer.Companion.getEmpty()) {
                        objR = new StateFieldUpdater(localStateCapture, 0);
                        composer.updateRememberedValue(objR);
                    }
                    Function1 onValueChange = (Function1) objR;
                    composer.end(false);
                    DecayScreensKt.numberField(t, onValueChange, composer, 48);
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 4: {
                ComposerImpl composer = (ComposerImpl) o;
                int i = ((Number) o1).intValue();
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    // Mode 4 still reads the state as a Number, like modes 0 to 3.
                    double t = ((Number) valueState.getValue()).doubleValue();
                    MutableState localStateCapture = valueState;
                    composer.startReplaceGroup(1448963534);
                    Object objR = composer.rememberedValue();
                    if (objR == Composer.Companion.getEmpty()) {
                        objR = new StateFieldUpdater(localStateCapture, 1);
                        composer.updateRememberedValue(objR);
                    }
                    Function1 onValueChange = (Function1) objR;
                    composer.end(false);
                    DecayScreensKt.numberField(t, onValueChange, composer, 48);
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 5: {
                ComposerImpl composer = (ComposerImpl) o;
                int i = ((Number) o1).intValue();
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    // Here the state holds a DecayConfig and the field edits its rate. The
                    // callback is a StateFieldUpdater built with 7 and remembered under this
                    // mode's key.
                    double t = ((DecayConfig) valueState.getValue()).rate;
                    MutableState localStateCapture = valueState;
                    composer.startReplaceGroup(-141166939);
                    Object objR = composer.rememberedValue();
                    if (objR == Composer.Companion.getEmpty()) {
                        objR = new StateFieldUpdater(localStateCapture, 7);
                        composer.updateRememberedValue(objR);
                    }
                    Function1 onValueChange = (Function1) objR;
                    composer.end(false);
                    DecayScreensKt.numberField(t, onValueChange, composer, 48);
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 6: {
                ComposerImpl composer = (ComposerImpl) o;
                int i = ((Number) o1).intValue();
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    // Shows the DecayConfig's factor, with a StateFieldUpdater built with 8.
                    double t = ((DecayConfig) valueState.getValue()).factor;
                    MutableState localStateCapture = valueState;
                    composer.startReplaceGroup(-141163066);
                    Object objR = composer.rememberedValue();
                    if (objR == Composer.Companion.getEmpty()) {
                        objR = new StateFieldUpdater(localStateCapture, 8);
                        composer.updateRememberedValue(objR);
                    }
                    Function1 onValueChange = (Function1) objR;
                    composer.end(false);
                    DecayScreensKt.numberField(t, onValueChange, composer, 48);
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 7: {
                ComposerImpl composer = (ComposerImpl) o;
                int i = ((Number) o1).intValue();
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    // Shows the limit, with a StateFieldUpdater built with 9.
                    double t = ((DecayConfig) valueState.getValue()).limit;
                    MutableState localStateCapture = valueState;
                    composer.startReplaceGroup(-141161148);
                    Object objR = composer.rememberedValue();
                    if (objR == Composer.Companion.getEmpty()) {
                        objR = new StateFieldUpdater(localStateCapture, 9);
                        composer.updateRememberedValue(objR);
                    }
                    Function1 onValueChange = (Function1) objR;
                    composer.end(false);
                    DecayScreensKt.numberField(t, onValueChange, composer, 48);
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            default: {
                ComposerImpl composer = (ComposerImpl) o;
                int i = ((Number) o1).intValue();
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    // Any mode above 7, and any negative mode, lands here and shows offset with a
                    // StateFieldUpdater built with 10.
                    double t = ((DecayConfig) valueState.getValue()).offset;
                    MutableState localStateCapture = valueState;
                    composer.startReplaceGroup(-141159127);
                    Object objR = composer.rememberedValue();
                    if (objR == Composer.Companion.getEmpty()) {
                        objR = new StateFieldUpdater(localStateCapture, 10);
                        composer.updateRememberedValue(objR);
                    }
                    Function1 onValueChange = (Function1) objR;
                    composer.end(false);
                    DecayScreensKt.numberField(t, onValueChange, composer, 48);
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
    }
}
