/*
 * Callback that applies a captured string to a captured state holder, with caseIndex choosing how.
 * Cases 0 to 2 and 4 to 6 store the text itself. Case 3 rebuilds the current TextOverlay through
 * copy. Case 7 and later, including any unlisted value, rewrite a List held in the state through
 * TabLayouts helpers and store the result through G6.a.r. The state must hold the type the chosen
 * case casts to, or the cast throws ClassCastException.
 */
package app.ui2;

import app.call.TabLayouts;
import com.sybenix.app.data.TextOverlay;

import java.util.List;

public final class SetTextAction implements E6.a {

    public final String text;
    public final H0.c0_2 state;
    public final int caseIndex;

    public SetTextAction(String text, H0.c0_2 state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.text = text;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        String text = this.text;
        q6.z_2 unit = q6.z_2.a;
        H0.c0_2 state = this.state;
        switch (caseIndex) {
            case 0:
                H0.T0_2 localColor = DecayScreensKt.localColor;
                state.setValue(text);
                break;
            case 1:
                state.setValue(text);
                break;
            case 2:
                state.setValue(text);
                break;
            case 3:
                // Builds a new TextOverlay from the current value with copy, passing this.text and
                // the constant 23.
                state.setValue(TextOverlay.copy((TextOverlay) state.getValue(), null, 0.0F, 0.0F, this.text, 0.0F, 23));
                break;
            case 4:
                state.setValue(text);
                break;
            case 5:
                state.setValue(text);
                break;
            case 6:
                List sections = SettingsScreens.sections;
                state.setValue(text);
                break;
            case 7:
                List defaultTabKeys = TabLayouts.DEFAULT_TAB_KEYS;
                // moveTab gets -1 here and in case 11, and 1 in cases 8 and 12; the new list comes
                // from the current list read just before.
                G6.a.r(state, TabLayouts.moveTab(-1, text, (List) state.getValue()));
                break;
            case 8:
                List defaultTabKeys2 = TabLayouts.DEFAULT_TAB_KEYS;
                G6.a.r(state, TabLayouts.moveTab(1, text, (List) state.getValue()));
                break;
            case 9:
                List defaultTabKeys3 = TabLayouts.DEFAULT_TAB_KEYS;
                // Ungroup and group calls take only the text key and the current list.
                G6.a.r(state, TabLayouts.ungroupTab(text, (List) state.getValue()));
                break;
            case 10:
                List defaultTabKeys4 = TabLayouts.DEFAULT_TAB_KEYS;
                // Case 10 and the default both remove the page identified by text from the current
                // layout list.
                G6.a.r(state, TabLayouts.removePageFromLayout(text, (List) state.getValue()));
                break;
            case 11:
                List defaultTabKeys5 = TabLayouts.DEFAULT_TAB_KEYS;
                G6.a.r(state, TabLayouts.moveTab(-1, text, (List) state.getValue()));
                break;
            case 12:
                List defaultTabKeys6 = TabLayouts.DEFAULT_TAB_KEYS;
                G6.a.r(state, TabLayouts.moveTab(1, text, (List) state.getValue()));
                break;
            case 13:
                List defaultTabKeys7 = TabLayouts.DEFAULT_TAB_KEYS;
                G6.a.r(state, TabLayouts.groupTab(text, (List) state.getValue()));
                break;
            default:
                List defaultTabKeys8 = TabLayouts.DEFAULT_TAB_KEYS;
                G6.a.r(state, TabLayouts.removePageFromLayout(text, (List) state.getValue()));
                break;
        }
        return unit;
    }
}
