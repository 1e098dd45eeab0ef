/*
 * Immutable pairing of a sort key, a float scale, a text overlay and its state setter. All four
 * are set once in the constructor with no checks.
 */
package app.ui2;

import com.sybenix.app.data.TextOverlay;

public final class TextOverlayEntry {
    public final Comparable key;
    public final float scale;
    public final TextOverlay overlay;
    public final OverlayStateSetter bounds;

    public TextOverlayEntry(Comparable key, float scale, TextOverlay overlay, OverlayStateSetter bounds) {
        this.key = key;
        this.scale = scale;
        this.overlay = overlay;
        this.bounds = bounds;
    }
}
