/*
 * Click action for a rule row that works on two MutableState holders: a set of selected rule ids
 * and the last clicked id.
 */
package app.ui2;

import com.sybenix.app.data.RuleDetail;

import java.util.Set;

public final class RuleToggleAction2 implements kotlin.jvm.functions.Function0 {
   public final boolean $isEditing;
   public final RuleDetail $rule;
   public final androidx.compose.runtime.MutableState $selected$delegate;
   public final androidx.compose.runtime.MutableState $lastClickedId$delegate;

   public RuleToggleAction2(boolean isEditing, RuleDetail rule, androidx.compose.runtime.MutableState selected, androidx.compose.runtime.MutableState lastClickedId) {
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
      int id = rule.getId();
      if (editing) {
         androidx.compose.runtime.MutableState selected = this.$selected$delegate;
         // The set is replaced with a new one from SetsKt.minus or SetsKt.plus rather than changed
         // in place, so the MutableState receives a new value. Example: with {3, 7} selected,
         // clicking rule 7 stores {3}, and clicking rule 5 stores {3, 7, 5}.
         selected.setValue(((Set)selected.getValue()).contains(Integer.valueOf(id))
               ? kotlin.collections.SetsKt.minus((Set)selected.getValue(), Integer.valueOf(id))
               : kotlin.collections.SetsKt.plus((Set)selected.getValue(), Integer.valueOf(id)));
      } else {
         // Outside edit mode the selection is left untouched; the id is boxed and stored,
         // replacing any earlier value.
         Integer lastClicked = id;
         this.$lastClickedId$delegate.setValue(lastClicked);
      }

      return kotlin.Unit.INSTANCE;
   }
}
