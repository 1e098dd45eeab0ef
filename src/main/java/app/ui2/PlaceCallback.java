/*
 * Confirm action that reads a text state and passes a result to a callback. The result is either
 * the stored overlay or a new Place built from typed text. textState's value type depends on kind:
 * a TextOverlay for kind 0 and a String for any other kind.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import com.sybenix.app.data.Place;
import com.sybenix.app.data.TextOverlay;

/**
 * kind=0 — callback(null) if the overlay text is blank, callback(overlay) otherwise
 * otherwise — callback(Place(text.trim()))
 */
public final class PlaceCallback implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final MutableState textState;

    public PlaceCallback(Function1 callback, MutableState textState, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.textState = textState;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                TextOverlay overlay = (TextOverlay) textState.getValue();
                String text = overlay.getText();
                // isBlank is true for empty and whitespace-only text, so an overlay whose text is
                // three spaces is also reported as null.
                TextOverlay result = StringsKt.isBlank(text) ? null : overlay;
                callback.invoke(result);
                return Unit.INSTANCE;
            }
            default: {
                String value = (String) textState.getValue();
                String name = StringsKt.trim((CharSequence) value).toString();
                // Only the trimmed name is filled in: "  Paris " becomes Place("Paris", "", null,
                // null). Empty input still produces a Place with an empty name.
                Place place = new Place(name, "", null, null);
                callback.invoke(place);
                return Unit.INSTANCE;
            }
        }
    }
}
