/*
 * Wraps one of two list composables as a Compose content function that takes the composer as its
 * first argument. The four-argument constructor sets kind 0 and shows the track list; the
 * five-argument constructor sets kind 1 and shows the trigger list.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import app.main.MainViewModel;
import app.ui.triggers.CatalogWidgets;
import app.ui3.ActionWidgets;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ListActionInvoker implements Function2 {

    public final int kind;
    public final MainViewModel host;
    public final List items;
    public final int index;
    public final Function0 callback;

    public ListActionInvoker(MainViewModel host, List items, int index, Function0 callback, int changed) {
        super();
        // The changed argument is not stored; kind 1 passes the fixed 3073 to H0.d_2.b0 instead.
        kind = 1;
        this.host = host;
        this.items = items;
        this.index = index;
        this.callback = callback;
    }

    public ListActionInvoker(MainViewModel ownerVm, List trackList, Function0 onSelectTack, int anInt) {
        super();
        kind = 0;
        host = ownerVm;
        items = trackList;
        callback = onSelectTack;
        // In kind 0, index holds anInt, which has its lowest bit set and goes to H0.d_2.b0 rather
        // than being used as a position.
        index = anInt;
    }

    @Override
    public final Object invoke(Object var1, Object var2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) var1;
                int startRestartGroup = H0.d_2.b0(index | 1);
                ActionWidgets.showTrackList(host, items, callback, composer, startRestartGroup);
                return Unit.INSTANCE;
            }
            // Any kind but 0 lands here and uses index as the selected position.
            default: {
                Composer composer = (Composer) var1;
                int startRestartGroup = H0.d_2.b0(3073);
                List playlistItems = items;
                int selectedIndex = index;
                Function0 onItemClick = callback;
                CatalogWidgets.showTriggerList(host, playlistItems, selectedIndex, onItemClick, composer, startRestartGroup);
                return Unit.INSTANCE;
            }
        }
    }
}
