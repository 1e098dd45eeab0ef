/*
 * Restarts one of three labelled layouts with a captured tag, label and content callback. Mode 0
 * calls ActionWidgets.showLabeledField, mode 1 calls DecayScreensKt.labelledRow, and any other
 * mode calls SettingsScreens.SectionHeader. The first constructor always yields mode 2; the second
 * takes the mode from its last argument.
 */
package app.ui2;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui3.ActionWidgets;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LabelComposable implements Function2 {

    public final int mode;
    public final String tag;
    public final Function1 content;
    public final String label;

    /**
     * Fixes mode at 2, so instances built here always render SectionHeader. Its parameters come in
     * the order tag, content, label.
     */
    public LabelComposable(String tag, Function1 content, String label, int i_) {
        this.mode = 2;
        this.tag = tag;
        this.content = content;
        this.label = label;
    }

    /**
     * Takes label before content, unlike the other constructor. Because one is a String and the
     * other a Function1, swapping them fails to compile.
     */
    public LabelComposable(String tag, String label, Function1 content, int i_, int mode) {
        this.mode = mode;
        this.tag = tag;
        this.label = label;
        this.content = content;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int mode = this.mode;
        ComposerImpl composer = (ComposerImpl) o;
        switch (mode) {
            case 0: {
                int iB = RecomposeScopeImplKt.updateChangedFlags(385);
                String label = this.label;
                ActionWidgets.showLabeledField(iB, content, composer, tag, label);
                return Unit.INSTANCE;
            }
            case 1: {
                int iB = RecomposeScopeImplKt.updateChangedFlags(385);
                String label = this.label;
                DecayScreensKt.labelledRow(iB, content, composer, tag, label);
                return Unit.INSTANCE;
            }
            default:
                int iB = RecomposeScopeImplKt.updateChangedFlags(1);
                Function1 content = this.content;
                String label = this.label;
                SettingsScreens.SectionHeader(iB, content, composer, tag, label);
                return Unit.INSTANCE;
        }
    }
}
