package app.ui2;

public final class ResetSwipeStateAction implements E6.a {
   public final h0.e_2 $listState;
   public final float $threshold;
   public final E6.a $confirm;
   public final P6.x $provider;
   public final H0.c0_2 $iconColor;

   public ResetSwipeStateAction(h0.e_2 listState, float threshold, E6.a confirm, P6.x provider, H0.c0_2 iconColor) {
      this.$listState = listState;
      this.$threshold = threshold;
      this.$confirm = confirm;
      this.$provider = provider;
      this.$iconColor = iconColor;
   }

   @Override
   public final Object invoke() {
      h0.e_2 listState = this.$listState;
      // confirm fires only when the current value is at or above threshold; reaching it exactly
      // counts.
      if (((Number)listState.d()).floatValue() >= this.$threshold) {
         this.$confirm.invoke();
      }

      // The flag is cleared and the reset started on every call, whether or not confirm ran.
      this.$iconColor.setValue(Boolean.FALSE);
      SwipeResetCoroutine reset = new SwipeResetCoroutine(listState, null);
      P6.z_2.q(this.$provider, null, reset, 3);
      return q6.z_2.a;
   }
}
