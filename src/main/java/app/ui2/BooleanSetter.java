/*
 * Applies a stored boolean on invoke. Variant 0, from the H0.c0_2 constructor, stores it as the
 * target's value. Variant 1, from the ActionSet constructor, passes AbsoluteFeet.INSTANCE for true
 * or Nilpotent.INSTANCE for false to the set's onPrimary.
 */
package app.ui2;

public final class BooleanSetter implements E6.a {
    public final int variant;
    public final boolean value;
    public final Object target;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                boolean z = this.value;
                ((H0.c0_2) this.target).setValue(Boolean.valueOf(z));
                return q6.z_2.a;
            default:
                ((ActionSet) this.target).onPrimary.invoke(this.value ? AbsoluteFeet.INSTANCE : Nilpotent.INSTANCE);
                return q6.z_2.a;
        }
    }

    public BooleanSetter(H0.c0_2 target, boolean value) {
        this.variant = 0;
        this.value = value;
        this.target = target;
    }

    public BooleanSetter(ActionSet target, boolean value) {
        this.variant = 1;
        this.target = target;
        this.value = value;
    }
}
