/*
 * Two-argument composable wrapper that draws either a rule detail item (id 0) or a tab page (id
 * 1). Each constructor fixes the id and packs its arguments into the shared fields. The
 * one-argument invoke casts those fields back to the types its constructor stored, so the field
 * names do not describe their contents in either mode.
 */
package app.ui2;

import com.sybenix.app.data.AppState;
import com.sybenix.app.data.RuleDetail;
import com.sybenix.app.data.TabItem;
import app.compose.ComposeHelpers;
import app.main.MainViewModel;
import app.ui3.ActionWidgets;

public final class DetailRowContent implements E6.e_2 {
   public final Object $tabItem;
   public final String $clearData;
   public final Object $successText;
   public final Object $appearTick;
   public final q6.e_2 $errorText;
   public final int $$changed;
   public final int $classId;

   /**
    * flags is stored in $$changed and reaches ruleDetailItem unchanged as its final argument. The
    * argument just before it is always the fixed H0.d_2.b0(1).
    */
   public DetailRowContent(RuleDetail rule, String text, Boolean checked, E6.a onClick, E6.a onDismiss, int changed, int flags) {
      this.$classId = 0;
      this.$tabItem = rule;
      this.$clearData = text;
      this.$successText = checked;
      this.$appearTick = onClick;
      this.$errorText = onDismiss;
      this.$$changed = flags;
   }

   /**
    * Here $$changed holds changed, which the tab page call ORs with 1 before passing it through
    * H0.d_2.b0.
    */
   public DetailRowContent(MainViewModel model, AppState state, TabItem item, String text, E6.c_2 onSelect, int changed) {
      this.$classId = 1;
      this.$tabItem = model;
      this.$successText = state;
      this.$appearTick = item;
      this.$clearData = text;
      this.$errorText = onSelect;
      this.$$changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Both branches make the same call; the choice between rule item and tab page is made in the
      // one-argument invoke.
      switch(this.$classId) {
      case 0:
         this.invoke((H0.p_2)composer);
         return q6.z_2.a;
      default:
         this.invoke((H0.p_2)composer);
         return q6.z_2.a;
      }
   }

   private void invoke(H0.p_2 composer) {
      // Any id other than 0 takes the tab page branch, and 1 is the only other id either
      // constructor sets.
      if (this.$classId != 0) {
         ComposeHelpers.tabPageContent((MainViewModel)this.$tabItem, (AppState)this.$successText, (TabItem)this.$appearTick, this.$clearData, (E6.c_2)this.$errorText, composer, H0.d_2.b0(this.$$changed | 1));
      } else {
         ActionWidgets.ruleDetailItem((RuleDetail)this.$tabItem, this.$clearData, (Boolean)this.$successText, (E6.a)this.$appearTick, (E6.a)this.$errorText, composer, H0.d_2.b0(1), this.$$changed);
      }

   }
}
