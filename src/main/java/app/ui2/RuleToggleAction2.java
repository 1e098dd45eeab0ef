package app.ui2;

import com.sybenix.app.data.RuleDetail;

import java.util.Set;

public final class RuleToggleAction2 implements E6.a {
   public final boolean $isEditing;
   public final RuleDetail $rule;
   public final H0.c0_2 $selected$delegate;
   public final H0.c0_2 $lastClickedId$delegate;

   public RuleToggleAction2(boolean isEditing, RuleDetail rule, H0.c0_2 selected, H0.c0_2 lastClickedId) {
      this.$isEditing = isEditing;
      this.$rule = rule;
      this.$selected$delegate = selected;
      this.$lastClickedId$delegate = lastClickedId;
   }

   // In edit mode toggles the rule in the selection, otherwise records it as last clicked.
   @Override
   public final Object invoke() {
      RuleDetail rule = this.$rule;
      boolean editing = this.$isEditing;
      int id = rule.id;
      if (editing) {
         H0.c0_2 selected = this.$selected$delegate;
         // The set is replaced through setValue with the result of g0 or h0, picked by whether id
         // is already present. The holder must contain a Set.
         selected.setValue(((Set)selected.getValue()).contains(Integer.valueOf(id))
               ? r6.C_2.g0((Set)selected.getValue(), Integer.valueOf(id))
               : r6.C_2.h0((Set)selected.getValue(), Integer.valueOf(id)));
      } else {
         // Ids are boxed to Integer both here and in the selection lookup, so a set of Long values
         // would never match.
         Integer lastClicked = id;
         this.$lastClickedId$delegate.setValue(lastClicked);
      }

      return q6.z_2.a;
   }
}
