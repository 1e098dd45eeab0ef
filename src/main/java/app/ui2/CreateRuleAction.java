/*
 * Turns the current rule editor inputs into a JSON object and submits it in a coroutine. invoke
 * first checks the name when originalName is non-null, then reads base, threshold, catalyst mode,
 * catalyst_a and the public flag from their states, adds the fixed catalystB and, when
 * originalName is non-null, the trimmed name. The finished JsonObject goes to a SaveRuleCoroutine
 * together with onSubmit, the view model and onDone, and that coroutine is launched in scope.
 */
package app.ui2;

import app.main.MainViewModel;

public final class CreateRuleAction implements kotlin.jvm.functions.Function0 {
    public final String originalName;
    public final MainViewModel viewModel;
    public final AppStrings strings;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState nameState;
    /**
     * Fixed at construction, unlike the other rule values, which are read from their states on
     * each invoke.
     */
    public final double catalystB;
    public final androidx.compose.runtime.MutableState baseState;
    public final androidx.compose.runtime.MutableState thresholdState;
    public final androidx.compose.runtime.MutableState catalystModeState;
    public final androidx.compose.runtime.MutableState catalystAState;
    public final androidx.compose.runtime.MutableState publicState;
    public final kotlin.jvm.functions.Function2 onSubmit;
    public final kotlin.jvm.functions.Function0 onDone;

    public CreateRuleAction(String str, MainViewModel mainViewModel, AppStrings messageStrings, kotlinx.coroutines.CoroutineScope coroutineScope, androidx.compose.runtime.MutableState nameState, double d2, androidx.compose.runtime.MutableState baseState, androidx.compose.runtime.MutableState thresholdState, androidx.compose.runtime.MutableState catalystModeState, androidx.compose.runtime.MutableState catalystAState, androidx.compose.runtime.MutableState publicState, kotlin.jvm.functions.Function2 onSubmit, kotlin.jvm.functions.Function0 onDone) {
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
        androidx.compose.runtime.MutableState name = this.nameState;
        // The blank-name check applies only when originalName is non-null; with a null
        // originalName a blank name passes and no name key is written. A blank name shows
        // blankNameError through showMessage with true and returns before any JSON is built or
        // anything is launched.
        if (str != null) {
            if (kotlin.text.StringsKt.isBlank((String) name.getValue())) {
                model.showMessage(this.strings.blankNameError(), true);
                return kotlin.Unit.INSTANCE;
            }
        }
        kotlinx.serialization.json.JsonObjectBuilder builder = new kotlinx.serialization.json.JsonObjectBuilder();
        // Each numeric state must hold a Number; its value is stored as a JSON double, e.g. an Int
        // 3 becomes 3.0.
        builder.put("base", kotlinx.serialization.json.JsonElementKt.JsonPrimitive(((Number) this.baseState.getValue()).doubleValue()));
        builder.put("threshold", kotlinx.serialization.json.JsonElementKt.JsonPrimitive(((Number) this.thresholdState.getValue()).doubleValue()));
        builder.put("catalyst_mode", kotlinx.serialization.json.JsonElementKt.JsonPrimitive((String) this.catalystModeState.getValue()));
        builder.put("catalyst_a", kotlinx.serialization.json.JsonElementKt.JsonPrimitive(((Number) this.catalystAState.getValue()).doubleValue()));
        builder.put("catalyst_b", kotlinx.serialization.json.JsonElementKt.JsonPrimitive(this.catalystB));
        Boolean value = (Boolean) this.publicState.getValue();
        // Unboxing here throws if the public state holds null, so a missing flag stops the action
        // before anything is launched.
        value.booleanValue();
        kotlinx.serialization.json.JsonElementBuildersKt.put(builder, "public", value);
        if (str != null) {
            // The stored name is trimmed, e.g. "  Night  " becomes "Night".
            builder.put("name", kotlinx.serialization.json.JsonElementKt.JsonPrimitive(kotlin.text.StringsKt.trim((CharSequence) (String) name.getValue()).toString()));
        }
        kotlinx.serialization.json.JsonObject json = builder.build();
        SaveRuleCoroutine submit = new SaveRuleCoroutine(this.onSubmit, json, model, null, this.onDone);
        // launch returns at once, so invoke ends before the save finishes; onSubmit and onDone are
        // handed to SaveRuleCoroutine and not called here.
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> submit.run(c));
        return kotlin.Unit.INSTANCE;
    }
}
