/*
 * Transform-gesture handler that folds one pan and zoom step into two shared states. It reads the
 * current zoom and offset, computes the new zoom and adds the pan to the offset. It then clamps
 * the offset to bounds derived from the new zoom and writes both states back. The centroid and
 * rotation arguments are never used.
 */
package app.ui2;

import android.graphics.Bitmap;
import app.core.Unit;
import app.functions.FourArgFunction;
import app.geometry.Offset;
import app.runtime.FloatState;
import app.runtime.MutableState;
import app.util.AppUtils;
import app.zoom.ImageFit;
import ui.MediaComposeUtils;

/**
 * Applies one zoom/pan step, keeping the zoom within 1..5 and the offset
 * within the bounds of the scaled bitmap.
 */
public final class ImageZoomGesture implements FourArgFunction {
    public final FloatState zoomState;
    public final MutableState offsetState;
    public final Bitmap bitmap;
    public final FloatState fitState;

    public ImageZoomGesture(FloatState zoomState, MutableState offsetState, Bitmap bitmap, FloatState fitState) {
        this.zoomState = zoomState;
        this.offsetState = offsetState;
        this.bitmap = bitmap;
        this.fitState = fitState;
    }

    @Override
    public Object invoke(Object centroid, Object pan, Object zoom, Object rotation) {
        Offset panOffset = (Offset) pan;
        float zoomDelta = (Float) zoom;
        // The zoom delta multiplies the stored zoom. A stored 2 with a delta of 3 gives 6, which
        // is clamped to 5. A stored 1 with a delta of 0.5 gives 0.5, which is raised to 1.
        float newZoom = AppUtils.coerceInFloat(zoomState.getFloatValue() * zoomDelta, 1f, 5f);
        // The pan delta is added to the stored offset, so content follows the reported pan.
        long storedOffset = ((Offset) offsetState.getValue()).packedValue;
        long newOffset = MediaComposeUtils.packTwoFloats(
                Offset.getX(storedOffset) + Offset.getX(panOffset.packedValue),
                Offset.getY(storedOffset) + Offset.getY(panOffset.packedValue));
        float fitScale = ImageFit.fitScale(bitmap, fitState) * newZoom;
        // Each bound is half of how far the scaled image extends past fitState's value. With width
        // 1000, fit scale 0.5 and zoom 2, the scaled width is 1000. Subtracting 600 and halving
        // gives 200, so x stays within -200..200.
        float scaledW = (bitmap.getWidth() * fitScale - fitState.getFloatValue()) / 2f;
        float scaledH = (bitmap.getHeight() * fitScale - fitState.getFloatValue()) / 2f;
        float clampedX = AppUtils.coerceInFloat(Offset.getX(newOffset), -scaledW, scaledW);
        float clampedY = AppUtils.coerceInFloat(Offset.getY(newOffset), -scaledH, scaledH);
        // The offset is written before the zoom, and it was clamped with the new zoom's bounds
        // rather than the previously stored zoom.
        offsetState.setValue(new Offset(MediaComposeUtils.packTwoFloats(clampedX, clampedY)));
        zoomState.setFloatValue(newZoom);
        return Unit.INSTANCE;
    }
}
