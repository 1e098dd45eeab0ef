package app.ui2;

/**
 * Holds every argument for SceneCatalog.showScenePicker so the picker can be drawn later with
 * exactly these values.
 */
public final class PreferenceSetter implements kotlin.jvm.functions.Function2 {
    public final String name;
    public final boolean enabled;
    public final String label;
    public final Boolean optionalFlag;
    public final boolean visible;
    public final String tag;
    public final kotlin.jvm.functions.Function0 onSelect;
    public final kotlin.jvm.functions.Function1 onConfirm;
    public final int flags;
    public final int mode;

    public PreferenceSetter(String name, boolean enabled, String label, Boolean optionalFlag, boolean visible, String tag, kotlin.jvm.functions.Function0 onSelect, kotlin.jvm.functions.Function1 onConfirm, int flags, int mode) {
        this.name = name;
        this.enabled = enabled;
        this.label = label;
        this.optionalFlag = optionalFlag;
        this.visible = visible;
        this.tag = tag;
        this.onSelect = onSelect;
        this.onConfirm = onConfirm;
        this.flags = flags;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int change;
        androidx.compose.runtime.Composer it = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        // The low bit is forced on before updateChangedFlags, so flags 0 becomes 1 and 6 becomes 7;
        // mode passes through, plus the default bit of onLocked.
        change = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        kotlin.jvm.functions.Function1 function1 = this.onConfirm;
        int i = this.mode;
        // onLocked (parameter 7) is newer than this lambda; null with its default bit set keeps {}.
        SceneCatalogKt.showScenePicker(this.name, this.enabled, this.label, this.optionalFlag, this.visible, this.tag, this.onSelect, null, function1, it, change, i | 0x80);
        return kotlin.Unit.INSTANCE;
    }
}
