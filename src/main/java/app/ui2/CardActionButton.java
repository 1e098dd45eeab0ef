/*
 * Renders one button for a user card. The boolean stored in $onReportComment$delegate picks both
 * the label and the ThemeConfig. A click handler built from the provider, model, card, strings and
 * $subheadStyle is cached through the composer and passed to ComponentsKt.AppButton. The cached
 * handler is rebuilt only when one of the checked inputs is reported changed or nothing is cached
 * yet.
 */
package app.ui2;

import app.main.MainViewModel;
import com.sybenix.app.data.UserCard;

public final class CardActionButton implements E6.e_2 {
   public final MainViewModel $model;
   public final U6.c_2 $provider;
   public final AppStrings $profile;
   public final UserCard $card;
   public final H0.c0_2 $subheadStyle;
   public final boolean $onReportComment$delegate;

   public CardActionButton(boolean ghost, AppStrings profile, U6.c_2 provider, MainViewModel model, UserCard card, H0.c0_2 subheadStyle) {
      this.$onReportComment$delegate = ghost;
      this.$profile = profile;
      this.$provider = provider;
      this.$model = model;
      this.$card = card;
      this.$subheadStyle = subheadStyle;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      H0.p_2 composer = (H0.p_2)composerArg;
      // When the low two bits of changedArg equal 2 and composer.C() returns true, only
      // composer.P() runs and no button is drawn. Any other bit pattern, such as 0 or 1, takes the
      // else branch and renders the button.
      if ((((Number)changedArg).intValue() & 3) == 2 && composer.C()) {
         composer.P();
      } else {
         final AppStrings strings = this.$profile;
         boolean ghost = this.$onReportComment$delegate;
         String label;
         // A true ghost flag gives ghostLabel with ThemeConfig.Ghost, and false gives primaryLabel
         // with ThemeConfig.Primary. The same flag drives both choices, so label and appearance
         // always match.
         if (ghost) {
            label = strings.ghostLabel();
         } else {
            label = strings.primaryLabel();
         }

         ThemeConfig appearance;
         if (ghost) {
            appearance = ThemeConfig.Ghost;
         } else {
            appearance = ThemeConfig.Primary;
         }

         composer.V(201340197);
         U6.c_2 provider = this.$provider;
         boolean changed = composer.i(provider) | composer.i(this.$model);
         UserCard card = this.$card;
         // $subheadStyle is not part of this check, so a new style on its own does not rebuild the
         // cached action.
         boolean invalid = changed | composer.g(card) | composer.i(strings);
         Object remembered = composer.L();
         // The cached value is compared against H0.l_2.a as well as the change flags, so the
         // action is also built when that marker is what composer.L() returns.
         if (invalid || remembered == H0.l_2.a) {
            ButtonClickAction action = new ButtonClickAction(provider, this.$model, card, strings, this.$subheadStyle, 10);
            composer.f0(action);
            remembered = action;
         }

         E6.a onClick = (E6.a)remembered;
         composer.q(false);
         ComponentsKt.AppButton(label, null, appearance, onClick, composer, 0, 2);
      }

      return q6.z_2.a;
   }
}
