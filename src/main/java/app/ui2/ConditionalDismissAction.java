package app.ui2;

import app.main.MainViewModel;

public final class ConditionalDismissAction implements E6.a {
   public final boolean $showSuggestions;
   public final MainViewModel $model;
   public final AppStrings $profile;
   public final boolean $showTopicPicker;
   public final E6.a $indicatorIcon;

   public ConditionalDismissAction(boolean showSuggestions, MainViewModel model, AppStrings profile, boolean showTopicPicker, E6.a indicatorIcon) {
      this.$showSuggestions = showSuggestions;
      this.$model = model;
      this.$profile = profile;
      this.$showTopicPicker = showTopicPicker;
      this.$indicatorIcon = indicatorIcon;
   }

   @Override
   public final Object invoke() {
      // With suggestions hidden, the dismiss label is shown as a message. With suggestions shown,
      // indicatorIcon runs only while the topic picker is hidden. With both shown, nothing
      // happens.
      if (!this.$showSuggestions) {
         String message = this.$profile.dismissLabel();
         this.$model.showMessage(message, false);
      } else if (!this.$showTopicPicker) {
         this.$indicatorIcon.invoke();
      }

      return q6.z_2.a;
   }
}
