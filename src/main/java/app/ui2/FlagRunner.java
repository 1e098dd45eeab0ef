package app.ui2;

public final class FlagRunner implements E6.e_2 {
    public final int kind;
    public final boolean enabled;

    public FlagRunner(boolean enabled, int flags, int kind) {
        this.kind = kind;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int change;
        // kind 0 draws BrandHeader; kind 1 and every other value draw StormBanner. Here the
        // boolean comes last, after the b0 result and the composer.
        switch (this.kind) {
            case 0:
                H0.p_2 it = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change = H0.d_2.b0(1);
                ComponentsKt.BrandHeader(change, it, this.enabled);
                return q6.z_2.a;
            case 1:
                H0.p_2 composer = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change = H0.d_2.b0(1);
                ChatComponentsKt.StormBanner(change, composer, this.enabled);
                return q6.z_2.a;
            default:
                H0.p_2 it2 = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change = H0.d_2.b0(1);
                ChatComponentsKt.StormBanner(change, it2, this.enabled);
                return q6.z_2.a;
        }
    }
}
