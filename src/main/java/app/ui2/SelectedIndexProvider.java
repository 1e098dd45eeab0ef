/*
 * Reports the index of the first visible item of a LazyListState, read from its current layout
 * info. The two cases differ only in what an empty visible list yields: case 0 returns 0, and any
 * other caseIndex returns -1. The -1 lets a caller tell no visible item apart from the item at
 * index 0.
 */
package app.ui2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import java.util.List;
import androidx.compose.foundation.lazy.LazyListMeasuredItem;
import androidx.compose.foundation.lazy.LazyListState;

public final class SelectedIndexProvider implements Function0 {
    public final int caseIndex;
    public final LazyListState listState;

    public SelectedIndexProvider(LazyListState lazyListState, int i) {
        this.caseIndex = i;
        this.listState = lazyListState;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                // For example, with items 5 to 9 visible, both cases return 5. With nothing
                // visible, case 0 returns 0.
                LazyListMeasuredItem item = (LazyListMeasuredItem) CollectionsKt.firstOrNull((List) this.listState.getLayoutInfo().getVisibleItemsInfo());
                return Integer.valueOf(item != null ? item.getIndex() : 0);
            default:
                LazyListMeasuredItem item2 = (LazyListMeasuredItem) CollectionsKt.firstOrNull((List) this.listState.getLayoutInfo().getVisibleItemsInfo());
                // -1 can never be a real item index, so it marks the empty case without ambiguity.
                return Integer.valueOf(item2 != null ? item2.getIndex() : -1);
        }
    }
}
