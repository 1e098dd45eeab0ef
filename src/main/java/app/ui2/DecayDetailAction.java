/*
 * Writes into a captured MutableState when called: kind 0 stores the detail's id and other kinds
 * store the detail object itself, so what the state holds depends on kind.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import com.sybenix.app.data.DecayDetail;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DecayDetailAction implements Function0 {

    public final int kind;
    public final DecayDetail detail;
    public final MutableState state;

    public DecayDetailAction(DecayDetail detail, MutableState var2, int var3) {
        super();
        kind = var3;
        this.detail = detail;
        state = var2;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                DecayDetail detail = this.detail;
                // A null detail stores null rather than throwing.
                Integer id = detail != null ? detail.getId() : null;
                state.setValue(id);
                return Unit.INSTANCE;
            }
            case 1:
                // Every kind other than 0 stores the whole detail, null included.
                state.setValue(detail);
                return Unit.INSTANCE;
            default:
                state.setValue(detail);
                return Unit.INSTANCE;
        }
    }
}
