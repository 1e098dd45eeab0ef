package app.ui2;

import android.view.View;

import com.sybenix.app.data.TextOverlay;

public final class DragGestureHandler implements E6.e_2 {
   public final int $classId;
   public final Object $overlayAlpha;
   public final float $threshold;
   public final Object $haptics;
   public final Object $provider;
   public final Object $lastDragX$delegate;

   public DragGestureHandler(h0.e_2 overlayAlpha, float threshold, View haptics, P6.x provider, H0.c0_2 lastDragX) {
      this.$classId = 0;
      this.$overlayAlpha = overlayAlpha;
      this.$threshold = threshold;
      this.$haptics = haptics;
      this.$provider = provider;
      this.$lastDragX$delegate = lastDragX;
   }

   /**
    * classId 1 reuses the drag fields for the overlay editor, holding key, overlay, onDone and
    * onChange.
    */
   public DragGestureHandler(Comparable key, float threshold, TextOverlay overlay, E6.a onDone, E6.c_2 onChange, int changed) {
      this.$classId = 1;
      this.$overlayAlpha = key;
      this.$threshold = threshold;
      this.$haptics = overlay;
      this.$provider = onDone;
      this.$lastDragX$delegate = onChange;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      q6.z_2 unit = q6.z_2.a;
      switch(this.$classId) {
      case 0: {
         k1.q_2 change = (k1.q_2)first;
         float dragAmount = (Float)second;
         h0.e_2 overlayAlpha = (h0.e_2)this.$overlayAlpha;
         // A drag counts at 60%: a drag of 10 on a current value of 20 gives 26.
         float value = dragAmount * 0.6F + ((Number)overlayAlpha.d()).floatValue();
         float threshold = this.$threshold;
         // The value is kept between 0 and 1.4 times the threshold, e.g. 0 to 140 for a threshold
         // of 100.
         float clamped = D.r_2.Q(value, 0.0F, 1.4F * threshold);
         H0.c0_2 lastDragX = (H0.c0_2)this.$lastDragX$delegate;
         // Vibrate once when the drag first crosses the threshold.
         if (clamped >= threshold && !((Boolean)lastDragX.getValue())) {
            lastDragX.setValue(Boolean.TRUE);
            ((View)this.$haptics).performHapticFeedback(3);
         }

         // Dropping below the threshold clears the flag, so the next crossing vibrates again.
         if (clamped < threshold) {
            lastDragX.setValue(Boolean.FALSE);
         }

         FloatEmitCoroutine emit = new FloatEmitCoroutine(overlayAlpha, clamped, null);
         P6.z_2.q((P6.x)this.$provider, null, emit, 3);
         change.a();
         return unit;
      }
      default: {
         H0.p_2 composer = (H0.p_2)first;
         // The mask 3073 is fixed rather than taken from a caller.
         OverlayEditorKt.OverlayEditor((Comparable)this.$overlayAlpha, this.$threshold, (TextOverlay)this.$haptics, (E6.a)this.$provider, (E6.c_2)this.$lastDragX$delegate, composer, H0.d_2.b0(3073));
         return unit;
      }
      }
   }
}
