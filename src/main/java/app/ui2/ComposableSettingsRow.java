/*
 * Holds every argument of ComponentsKt.OutlinedInputField so the field can be drawn later from a
 * composer. The constructor copies thirteen values unchanged. invoke passes twelve of them in
 * declaration order, followed by the composer and the adjusted flags.
 */
package app.ui2;

import app.core.Unit;
import app.functions.Action0;
import app.functions.Function1;
import app.functions.SuspendFunction2;
import app.input.SettingsValue;
import app.modifier.Modifier;
import app.runtime.Composer;
import app.runtime.ComposerUpdater;
import app.style.TextStyle2;

public final class ComposableSettingsRow implements SuspendFunction2 {
    public final SettingsValue form;
    public final Function1 onChange;
    public final Modifier modifier;
    public final String title;
    public final String hint;
    public final boolean enabled;
    public final int minValue;
    public final int maxValue;
    public final Action0 onSelect;
    public final TextStyle2 icon;
    public final boolean visible;
    public final Function1 onTap;
    public final int flags;

    public ComposableSettingsRow(
            SettingsValue form,
            Function1 onChange,
            Modifier modifier,
            String title,
            String hint,
            boolean enabled,
            int minValue,
            int maxValue,
            Action0 onSelect,
            TextStyle2 icon,
            boolean visible,
            Function1 onTap,
            int flags
    ) {
        this.form = form;
        this.onChange = onChange;
        this.modifier = modifier;
        this.title = title;
        this.hint = hint;
        this.enabled = enabled;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.onSelect = onSelect;
        this.icon = icon;
        this.visible = visible;
        this.onTap = onTap;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer p = (Composer) composer;
        // Sets bit 0 of flags before updateChangedFlags. The changed argument supplied by the
        // caller is never read.
        int updatedFlags = ComposerUpdater.updateChangedFlags(flags | 1);
        boolean visibleValue = this.visible;
        Function1 onTapValue = this.onTap;
        // The argument order must match OutlinedInputField. minValue and maxValue are both int,
        // and onChange and onTap are both Function1, so swapping either pair would still compile
        // but pass the wrong values.
        ComponentsKt.OutlinedInputField(
                form, onChange, modifier, title, hint, enabled,
                minValue, maxValue, onSelect, icon, visibleValue, onTapValue, p, updatedFlags
        );
        return Unit.INSTANCE;
    }
}
