package app.ui2;

import app.composable.Callback;
import app.core.Unit;
import app.functions.Function2;
import app.runtime.Composer;

// Renders a formatted number through the given content callback
public final class FormattedValueComposable implements Function2 {
    public final Callback content;
    public final double value;

    public FormattedValueComposable(Callback callback, double value) {
        this.content = callback;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int flags = ((Number) obj2).intValue();
        // Skips when the low two bits equal 2 and the composer allows skipping. For example, flags
        // 6 skip and flags 7 render.
        if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            String formatted = DecayScreensKt.formatNumber(this.value);
            Integer changed = 48;
            this.content.render(formatted, composer, changed);
        }
        return Unit.INSTANCE;
    }
}
