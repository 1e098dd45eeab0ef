/*
 * Returns the list's size at the moment invoke is called, boxed as an Integer; all three switch
 * branches give the same result, so variant does not change the value.
 */
package app.ui2;

import java.util.List;

public final class ListSizeProvider implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final List list;

    public ListSizeProvider(int variant, List list) {
        this.variant = variant;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return list.size();
            case 1:
                return list.size();
            default:
                return list.size();
        }
    }
}
