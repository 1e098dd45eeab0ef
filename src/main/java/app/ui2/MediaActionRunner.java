/*
 * Replays ChatComposables2.renderVideoMessage with a stored view model, media item and boolean
 * each time it is called with a composer.
 */
package app.ui2;

import com.sybenix.app.data.MediaItem;
import app.main.MainViewModel;

public final class MediaActionRunner implements E6.e_2 {
    public final MainViewModel viewModel;
    public final MediaItem item;
    public final boolean muted;
    public final int flags;

    public MediaActionRunner(MainViewModel vm, MediaItem mediaItem, boolean flag, int flags) {
        this.viewModel = vm;
        this.item = mediaItem;
        this.muted = flag;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        H0.p_2 it = (H0.p_2) obj;
        ((Number) obj2).intValue();
        // The low bit of flags is set first, so 0 becomes 1 and 2 becomes 3, before the value goes
        // through H0.d_2.b0.
        int change = H0.d_2.b0(this.flags | 1);
        ChatComposables2.renderVideoMessage(this.viewModel, this.item, this.muted, it, change);
        return q6.z_2.a;
    }
}
