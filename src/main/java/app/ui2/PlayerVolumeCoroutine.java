/*
 * A Kotlin suspend lambda that sets the ExoPlayer's volume from two captured booleans and a global
 * feature flag. create makes a copy with the same player and booleans for a new continuation, and
 * invoke creates that copy and runs its body directly.
 */
package app.ui2;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerVolumeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ExoPlayer player;
    public final boolean enabled;
    public final boolean active;

    public PlayerVolumeCoroutine(ExoPlayer exoPlayer, boolean z, boolean z2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.player = exoPlayer;
        this.enabled = z;
        this.active = z2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PlayerVolumeCoroutine(this.player, this.enabled, this.active, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(obj);
        // Full volume only when enabled, active and FeatureFlags.isEnabled() are all true and
        // anything else mutes, e.g. enabled with active false gives 0.0; the flag is consulted
        // only when both booleans are true.
        float f = (!this.enabled || !this.active || !FeatureFlags.isEnabled()) ? 0.0f : 1.0f;
        this.player.setVolume(f);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PlayerVolumeCoroutine coroutine = (PlayerVolumeCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
