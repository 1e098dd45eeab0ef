/*
 * Serves two jobs picked by $classId. With id 0, each drag step moves an Animatable value by 0.6
 * of the drag amount and clamps it between zero and 1.4 times a threshold. It then triggers haptic
 * feedback on crossing the threshold and launches FloatEmitCoroutine with the clamped value in the
 * stored scope. With id 1, it draws TextOverlayEditorKt.OverlayEditor from the stored arguments.
 * The fields hold different types in each mode, and in drag mode the MutableState Boolean records
 * whether the threshold has already been crossed.
 */
package app.ui2;

import android.view.View;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.input.pointer.PointerInputChange;

import com.sybenix.app.data.TextOverlay;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class DragGestureHandler implements Function2 {
   public final int $classId;
   public final Object $overlayAlpha;
   public final float $threshold;
   public final Object $haptics;
   public final Object $provider;
   public final Object $lastDragX$delegate;

   /**
    * Drag mode (id 0): the View is used only for haptic feedback, the scope only for launching the
    * emit coroutine.
    */
   public DragGestureHandler(Animatable overlayAlpha, float threshold, View haptics, CoroutineScope provider, MutableState lastDragX) {
      this.$classId = 0;
      this.$overlayAlpha = overlayAlpha;
      this.$threshold = threshold;
      this.$haptics = haptics;
      this.$provider = provider;
      this.$lastDragX$delegate = lastDragX;
   }

   /**
    * Editor mode (id 1): key, overlay and both callbacks go into the fields the drag mode uses for
    * other types, and changed is not kept.
    */
   public DragGestureHandler(Comparable key, float threshold, TextOverlay overlay, Function0 onDone, Function1 onChange, int changed) {
      this.$classId = 1;
      this.$overlayAlpha = key;
      this.$threshold = threshold;
      this.$haptics = overlay;
      this.$provider = onDone;
      this.$lastDragX$delegate = onChange;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Unit unit = Unit.INSTANCE;
      switch(this.$classId) {
      case 0: {
         PointerInputChange change = (PointerInputChange)first;
         float dragAmount = (Float)second;
         Animatable overlayAlpha = (Animatable)this.$overlayAlpha;
         // Example: with the Animatable at 40 and a drag of 20, the value is 40 + 20 × 0.6 = 52.
         // With threshold 50 the cap is 70, so 52 is kept and counts as a crossing.
         float value = dragAmount * 0.6F + ((Number)overlayAlpha.getValue()).floatValue();
         float threshold = this.$threshold;
         // Negative results clamp to 0, and the cap lets the value overshoot the threshold by 40
         // percent. A negative threshold makes the range empty, and coerceIn then throws
         // IllegalArgumentException.
         float clamped = RangesKt.coerceIn(value, 0.0F, 1.4F * threshold);
         MutableState lastDragX = (MutableState)this.$lastDragX$delegate;
         // Vibrate once when the drag first crosses the threshold.
         if (clamped >= threshold && !((Boolean)lastDragX.getValue())) {
            lastDragX.setValue(Boolean.TRUE);
            ((View)this.$haptics).performHapticFeedback(3);
         }

         // Dropping back below the threshold resets the flag, so a later crossing gives feedback
         // again.
         if (clamped < threshold) {
            lastDragX.setValue(Boolean.FALSE);
         }

         FloatEmitCoroutine emit = new FloatEmitCoroutine(overlayAlpha, clamped);
         BuildersKt.launch((CoroutineScope)this.$provider, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, emit);
         // Consuming the change marks this drag step as handled for other pointer input handlers.
         change.consume();
         return unit;
      }
      default: {
         Composer composer = (Composer)first;
         // The second argument is ignored, and fixed flags 3073 go through updateChangedFlags.
         TextOverlayEditorKt.OverlayEditor((Comparable)this.$overlayAlpha, this.$threshold, (TextOverlay)this.$haptics, (Function0)this.$provider, (Function1)this.$lastDragX$delegate, composer, RecomposeScopeImplKt.updateChangedFlags(3073));
         return unit;
      }
      }
   }
}
