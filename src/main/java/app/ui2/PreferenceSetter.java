package app.ui2;

/**
 * Holds every argument for SceneCatalog.showScenePicker so the picker can be drawn later with
 * exactly these values.
 */
public final class PreferenceSetter implements E6.e_2 {
    public final String name;
    public final boolean enabled;
    public final String label;
    public final Boolean optionalFlag;
    public final boolean visible;
    public final String tag;
    public final E6.a onSelect;
    public final E6.c_2 onConfirm;
    public final int flags;
    public final int mode;

    public PreferenceSetter(String name, boolean enabled, String label, Boolean optionalFlag, boolean visible, String tag, E6.a onSelect, E6.c_2 onConfirm, int flags, int mode) {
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
        H0.p_2 it = (H0.p_2) obj;
        ((Number) obj2).intValue();
        // The low bit is forced on before b0, so flags 0 becomes 1 and 6 becomes 7; mode passes
        // through unchanged.
        change = H0.d_2.b0(this.flags | 1);
        E6.c_2 function1 = this.onConfirm;
        int i = this.mode;
        SceneCatalog.showScenePicker(this.name, this.enabled, this.label, this.optionalFlag, this.visible, this.tag, this.onSelect, function1, it, change, i);
        return q6.z_2.a;
    }
}
