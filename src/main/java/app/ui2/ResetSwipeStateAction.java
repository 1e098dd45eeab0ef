/*
 * Runs when a swipe ends. If the Animatable has reached the threshold, it calls $confirm. It then
 * always clears the $iconColor flag and launches FloatAnimationCoroutine on the Animatable in
 * $provider.
 */
package app.ui2;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ResetSwipeStateAction implements Function0 {
   public final Animatable $listState;
   public final float $threshold;
   public final Function0 $confirm;
   public final CoroutineScope $provider;
   public final MutableState $iconColor;

   public ResetSwipeStateAction(Animatable listState, float threshold, Function0 confirm, CoroutineScope provider, MutableState iconColor) {
      this.$listState = listState;
      this.$threshold = threshold;
      this.$confirm = confirm;
      this.$provider = provider;
      this.$iconColor = iconColor;
   }

   @Override
   public final Object invoke() {
      Animatable listState = this.$listState;
      // The comparison is inclusive, so a value exactly equal to the threshold confirms. The value
      // is read before the reset coroutine is launched.
      if (((Number)listState.getValue()).floatValue() >= this.$threshold) {
         this.$confirm.invoke();
      }

      // The flag is cleared whether or not the swipe confirmed, so the next gesture starts from
      // false.
      this.$iconColor.setValue(Boolean.FALSE);
      FloatAnimationCoroutine reset = new FloatAnimationCoroutine(listState);
      // The lambda ignores its scope argument and passes only the continuation to reset.run.
      BuildersKt.launch(this.$provider, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> reset.run(c));
      return Unit.INSTANCE;
   }
}
