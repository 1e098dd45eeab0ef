package app.ui2;

import app.main.MainViewModel;

public final class CreateRuleAction implements E6.a {
    public final String originalName;
    public final MainViewModel viewModel;
    public final MessageStrings strings;
    public final U6.c_2 scope;
    public final H0.c0_2 nameState;
    public final double catalystB;
    public final H0.c0_2 baseState;
    public final H0.c0_2 thresholdState;
    public final H0.c0_2 catalystModeState;
    public final H0.c0_2 catalystAState;
    public final H0.c0_2 publicState;
    public final E6.e_2 onSubmit;
    public final E6.a onDone;

    public CreateRuleAction(String str, MainViewModel mainViewModel, MessageStrings messageStrings, U6.c_2 coroutineScope, H0.c0_2 nameState, double d2, H0.c0_2 baseState, H0.c0_2 thresholdState, H0.c0_2 catalystModeState, H0.c0_2 catalystAState, H0.c0_2 publicState, E6.e_2 onSubmit, E6.a onDone) {
        this.originalName = str;
        this.viewModel = mainViewModel;
        this.strings = messageStrings;
        this.scope = coroutineScope;
        this.nameState = nameState;
        this.catalystB = d2;
        this.baseState = baseState;
        this.thresholdState = thresholdState;
        this.catalystModeState = catalystModeState;
        this.catalystAState = catalystAState;
        this.publicState = publicState;
        this.onSubmit = onSubmit;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        String str = this.originalName;
        MainViewModel model = this.viewModel;
        H0.S0_2 name = this.nameState;
        // A non-null originalName requires a name. A blank name shows an error and returns before
        // any JSON is built or submitted. With null, neither the name check nor the name field
        // applies.
        if (str != null) {
            H0.T0_2 local = ListScreens.compositionLocal;
            if (M6.m_2.E0((String) name.getValue())) {
                model.showMessage(this.strings.blankNameError(), true);
                return q6.z_2.a;
            }
        }
        d7.y_2 builder = new d7.y_2(0);
        H0.T0_2 local = ListScreens.compositionLocal;
        builder.b(d7.m_2.b(((Number) this.baseState.getValue()).doubleValue()), "base");
        builder.b(d7.m_2.b(((Number) this.thresholdState.getValue()).doubleValue()), "threshold");
        builder.b(d7.m_2.c((String) this.catalystModeState.getValue()), "catalyst_mode");
        builder.b(d7.m_2.b(((Number) this.catalystAState.getValue()).doubleValue()), "catalyst_a");
        // catalystB is a plain constructor value, not a state, so it keeps the value from when
        // this action was created.
        builder.b(d7.m_2.b(this.catalystB), "catalyst_b");
        Boolean value = (Boolean) this.publicState.getValue();
        // Unboxing makes a null public state throw here instead of sending null.
        value.booleanValue();
        D.r_2.t0(builder, "public", value);
        // The name key is added only alongside the blank check above, so a blank name is never
        // sent.
        if (str != null) {
            builder.b(d7.m_2.c(M6.m_2.X0((String) name.getValue()).toString()), "name");
        }
        d7.x json = builder.a();
        // invoke itself never calls onDone. It is handed to the submit coroutine together with the
        // built JSON.
        SubmitRuleCoroutine submit = new SubmitRuleCoroutine(this.onSubmit, json, model, this.onDone, null);
        P6.z_2.q(this.scope, null, submit, 3);
        return q6.z_2.a;
    }
}
