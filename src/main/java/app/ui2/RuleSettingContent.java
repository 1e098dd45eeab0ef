/*
 * Draws one of two rule setting controls from the current RuleFormState held in formState. Variant
 * 0 shows an idle span picker fed with the form's idleSpanValue and idleSpanUnit, the shared
 * spanOptions, a formatter bound to strings.idleSpan and a RuleChangeLambda for rule. Variant 1
 * shows an option picker for selectedOption over strings.textList465(). Each callback is stored
 * through composer.f0 and rebuilt only when its input check returns true or the slot read by
 * composer.L still holds H0.l_2.a.
 */
package app.ui2;

import com.sybenix.app.data.Rule;

import java.util.List;

import screen.RuleChangeLambda;

public final class RuleSettingContent implements E6.e_2 {
    public final int variant;
    public final MessageStrings strings;
    public final Rule rule;
    public final H0.c0_2 formState;

    public RuleSettingContent(MessageStrings strings, Rule rule, H0.c0_2 formState, int variant) {
        this.variant = variant;
        this.strings = strings;
        this.rule = rule;
        this.formState = formState;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedFlags) {
        q6.z_2 unit = q6.z_2.a;
        H0.W_2 empty = H0.l_2.a;
        Rule rule = this.rule;
        H0.c0_2 formState = this.formState;
        switch (variant) {
            case 0:
                {
                    H0.p_2 composer = (H0.p_2) composerObject;
                    // When the low two bits of changedFlags are 2 and composer.C() is true, only
                    // composer.P is called and the picker is not drawn.
                    if ((((Number) changedFlags).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                    } else {
                        H0.T0_2 compositionLocal = RuleSettingComposables.compositionLocal;
                        int idleSpanValue = ((RuleFormState) formState.getValue()).idleSpanValue;
                        String idleSpanUnit = ((RuleFormState) formState.getValue()).idleSpanUnit;
                        List spanOptions = RuleSettingComposables.spanOptions;
                        composer.V(-239504940);
                        MessageStrings strings = this.strings;
                        // A true result from composer.i(strings) or an empty slot rebuilds the
                        // formatter reference; otherwise the stored one is reused.
                        boolean stringsChanged = composer.i(strings);
                        Object formatter = composer.L();
                        if (stringsChanged || formatter == empty) {
                            // Function reference to the strings' idle span formatter
                            e7.l_2 reference = new e7.l_2(2, strings, MessageStrings.class, "idleSpan",
                                    "idleSpan(ILjava/lang/String;)Ljava/lang/String;", 0, 1);
                            composer.f0(reference);
                            formatter = reference;
                        }
                        E6.e_2 formatterFunction = (E6.e_2) formatter;
                        composer.q(false);
                        composer.V(-239504417);
                        boolean ruleChanged = composer.g(rule);
                        Object onChange = composer.L();
                        if (ruleChanged || onChange == empty) {
                            // A true result from composer.g(rule) or an empty slot replaces the
                            // stored RuleChangeLambda; the 7 is passed through as given.
                            onChange = new RuleChangeLambda(rule, 7, formState);
                            composer.f0(onChange);
                        }
                        E6.e_2 onChangeFunction = (E6.e_2) onChange;
                        composer.q(false);
                        // The final argument 0 is the flag value here, not the incoming
                        // changedFlags.
                        RuleSettingComposables.idleSpanPicker(idleSpanValue, idleSpanUnit, spanOptions,
                                formatterFunction, onChangeFunction, composer, 0);
                    }
                    return unit;
                }
            default:
                {
                    H0.p_2 composer = (H0.p_2) composerObject;
                    if ((((Number) changedFlags).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                    } else {
                        String selectedOption = ((RuleFormState) formState.getValue()).selectedOption;
                        // textList465 is called on every run of this branch, while the selection
                        // callback below is cached.
                        List options = strings.textList465();
                        composer.V(-141164619);
                        boolean ruleChanged = composer.g(rule);
                        Object onSelect = composer.L();
                        if (ruleChanged || onSelect == empty) {
                            // Only rule is checked for this rebuild; formState is captured when
                            // the lambda is created and is not compared.
                            onSelect = new RuleOptionLambda(rule, formState);
                            composer.f0(onSelect);
                        }
                        E6.c_2 onSelectFunction = (E6.c_2) onSelect;
                        composer.q(false);
                        RuleSettingComposables.optionPicker(0, onSelectFunction, composer, selectedOption, options);
                    }
                    return unit;
                }
        }
    }
}
