package app.ui2;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerVolumeCoroutine extends w6.i_2 implements E6.e_2 {
    public final ExoPlayer player;
    public final boolean enabled;
    public final boolean active;

    public PlayerVolumeCoroutine(ExoPlayer exoPlayer, boolean z, boolean z2, u6.d_2 continuation) {
        this.player = exoPlayer;
        this.enabled = z;
        this.active = z2;
        super(2, continuation);
    }

    @Override
    public final u6.d_2 e(Object obj, u6.d_2 continuation) {
        return new PlayerVolumeCoroutine(this.player, this.enabled, this.active, continuation);
    }

    @Override
    public final Object g(Object obj) {
        v6.a suspended = v6.a.COROUTINE_SUSPENDED;
        A4.g_2.G0(obj);
        // Volume is 1.0 only when enabled, active and the feature flag all hold. If any one of
        // them is false, the value is 0.0.
        float f = (!this.enabled || !this.active || !FeatureFlags.isEnabled()) ? 0.0f : 1.0f;
        ((K2.C_2) this.player).g0(f);
        return q6.z_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy bound to the given continuation and runs its body once. The body
        // always returns Unit.
        PlayerVolumeCoroutine coroutine = (PlayerVolumeCoroutine) e((P6.x) obj, (u6.d_2) obj2);
        q6.z_2 unit = q6.z_2.a;
        coroutine.g(unit);
        return unit;
    }
}
