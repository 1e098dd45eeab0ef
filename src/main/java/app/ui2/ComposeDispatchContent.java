/*
 * Wraps one of four composable calls behind a single two-argument invoke, chosen by $classId: a
 * section header, a clickable box, a stat item or a content card. Each constructor stores its
 * arguments in the shared fields $tabItem, $clearData, $number and $$changed, so one field can
 * hold a different type depending on the id. Each helper casts the fields back to the types its
 * constructor stored. The first constructor always sets id 2 and the second always sets id 3,
 * while the third takes the id from the caller.
 */
package app.ui2;

import app.ui3.ActionWidgets;
import app.ui3.CommonUtilsKt;

public final class ComposeDispatchContent implements E6.e_2 {
   public final Object $tabItem;
   public final q6.e_2 $clearData;
   public final int $$changed;
   public final int $classId;
   public final int $number;

   /**
    * Id 2 (stat item): number stays an int, text goes into $tabItem and onClick goes into
    * $clearData.
    */
   public ComposeDispatchContent(int number, int changed, E6.a onClick, String text) {
      this.$classId = 2;
      this.$number = number;
      this.$tabItem = text;
      this.$clearData = onClick;
      this.$$changed = changed;
   }

   /**
    * Id 3 (content card): the content goes into $clearData and the callback into $tabItem, which
    * invokeContentCard casts back to P0.a and E6.c_2.
    */
   public ComposeDispatchContent(P0.a content, E6.c_2 callback, int number, int changed) {
      this.$classId = 3;
      this.$clearData = content;
      this.$tabItem = callback;
      this.$number = number;
      this.$$changed = changed;
   }

   /**
    * Ids 0 and 1 can only come from this constructor. Their helpers cast $tabItem to String or
    * E6.a respectively, so item must match the id or the cast throws ClassCastException.
    */
   public ComposeDispatchContent(Object item, P0.a content, int number, int changed, int classId) {
      this.$classId = classId;
      this.$tabItem = item;
      this.$clearData = content;
      this.$number = number;
      this.$$changed = changed;
   }

   private void invokeSectionHeader(H0.p_2 composer) {
      // The header, box and content-card helpers set bit 1 in $number before H0.d_2.b0 and pass
      // $$changed unchanged. statItem works the other way round: it sets bit 1 in $$changed and
      // passes $number as its own first argument.
      ActionWidgets.sectionHeader((String)this.$tabItem, (P0.a)this.$clearData, composer, H0.d_2.b0(this.$number | 1), this.$$changed);
   }

   private void invokeClickableBox(H0.p_2 composer) {
      DecayScreensKt.clickableBox((E6.a)this.$tabItem, (P0.a)this.$clearData, composer, H0.d_2.b0(this.$number | 1), this.$$changed);
   }

   private void invokeStatItem(H0.p_2 composer) {
      CommonUtilsKt.statItem(this.$number, (String)this.$tabItem, (E6.a)this.$clearData, composer, H0.d_2.b0(this.$$changed | 1));
   }

   private void invokeContentCard(H0.p_2 composer) {
      SettingsScreensKt.ContentCard((P0.a)this.$clearData, (E6.c_2)this.$tabItem, composer, H0.d_2.b0(this.$number | 1), this.$$changed);
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Every branch makes the same call; the one-argument invoke below picks the composable, and
      // the second argument here is ignored.
      switch(this.$classId) {
      case 0:
         this.invoke((H0.p_2)composer);
         return q6.z_2.a;
      case 1:
         this.invoke((H0.p_2)composer);
         return q6.z_2.a;
      case 2:
         this.invoke((H0.p_2)composer);
         return q6.z_2.a;
      default:
         this.invoke((H0.p_2)composer);
         return q6.z_2.a;
      }
   }

   private void invoke(H0.p_2 composer) {
      // Any id other than 0, 1 or 2 falls to the content card, which covers id 3 set by the second
      // constructor.
      switch(this.$classId) {
      case 0:
         this.invokeSectionHeader(composer);
         break;
      case 1:
         this.invokeClickableBox(composer);
         break;
      case 2:
         this.invokeStatItem(composer);
         break;
      default:
         this.invokeContentCard(composer);
      }

   }
}
