/*
 * Click action that either shows a dismiss message through the model or runs the $indicatorIcon
 * callback, depending on two flags captured at construction.
 */
package app.ui2;

import app.main.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalDismissAction implements Function0 {
   public final boolean $showSuggestions;
   public final MainViewModel $model;
   public final AppStrings $profile;
   public final boolean $showTopicPicker;
   public final Function0 $indicatorIcon;

   public ConditionalDismissAction(boolean showSuggestions, MainViewModel model, AppStrings profile, boolean showTopicPicker, Function0 indicatorIcon) {
      this.$showSuggestions = showSuggestions;
      this.$model = model;
      this.$profile = profile;
      this.$showTopicPicker = showTopicPicker;
      this.$indicatorIcon = indicatorIcon;
   }

   @Override
   public final Object invoke() {
      // When $showSuggestions is false, the message path runs regardless of $showTopicPicker. The
      // callback runs only when suggestions are shown and the topic picker is not. With both flags
      // true, nothing happens.
      if (!this.$showSuggestions) {
         String message = this.$profile.dismissLabel();
         this.$model.showMessage(message, false);
      } else if (!this.$showTopicPicker) {
         this.$indicatorIcon.invoke();
      }

      return Unit.INSTANCE;
   }
}
