/*
 * Compose content function that draws ChatComposables2.AttachmentPreviewBar from a captured
 * attachment list and three callbacks. Both branches of invoke make the same call with the same
 * fixed 3079 passed to H0.d_2.b0, so kind does not change the output.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TripleActionInvoker implements Function2 {

    public final int kind;
    public final SnapshotStateList target;
    public final Function0 first;
    public final Function0 second;
    public final Function0 third;

    /**
     * changed is not stored; only kind and the four values are kept.
     */
    public TripleActionInvoker(SnapshotStateList target2, Function0 function02, Function0 function03, Function0 function04, int changed, int a) {
        super();
        kind = a;
        target = target2;
        first = function02;
        second = function03;
        third = function04;
    }

    @Override
    public final Object invoke(Object var1, Object var2) {
        switch (kind) {
            case 0: {
                // The first argument must be the Composer; the second is unused.
                Composer composer = (Composer) var1;
                int startRestartGroup = H0.d_2.b0(3079);
                SnapshotStateList list = target;
                Function0 c = second;
                Function0 d = third;
                // The callbacks go in the order first, second, third after the list, followed by
                // the composer.
                ChatComposables2.AttachmentPreviewBar(list, first, c, d, composer, startRestartGroup);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) var1;
                int startRestartGroup = H0.d_2.b0(3079);
                SnapshotStateList list = target;
                Function0 c = second;
                Function0 d = third;
                ChatComposables2.AttachmentPreviewBar(list, first, c, d, composer, startRestartGroup);
                return Unit.INSTANCE;
            }
        }
    }
}
