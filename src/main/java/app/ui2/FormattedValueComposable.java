/*
 * Composable body that formats a double with DecayScreensKt.formatNumber and passes the text, the
 * composer and a changed value of 48 to the content lambda.
 */
package app.ui2;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

// Renders a formatted number through the given content callback
public final class FormattedValueComposable implements Function2 {
    public final Function3 content;
    public final double value;

    public FormattedValueComposable(Function3 callback, double value) {
        this.content = callback;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int flags = ((Number) obj2).intValue();
        // When the low two bits of the incoming flags equal 2 and the composer is skipping, the
        // group is skipped and content is not called.
        if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            String formatted = DecayScreensKt.formatNumber(this.value);
            Integer changed = 48;
            this.content.invoke(formatted, composer, changed);
        }
        return Unit.INSTANCE;
    }
}
