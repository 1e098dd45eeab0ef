/*
 * Suspend body that recomputes a sound draft's start and end from a given time: it reads the draft
 * from draftState, asks CommonUtilsKt.clampRange for a new range, and writes back a copy only when
 * the range moved. invoke builds a fresh instance through e and runs g directly.
 */
package app.ui2;

import app.ui3.CommonUtilsKt;

public final class TimeRangeUpdater extends w6.i_2 implements E6.e_2 {
    public final Long timeMs;
    public final H0.c0_2 draftState;

    public TimeRangeUpdater(Long l, H0.c0_2 draftState, u6.d_2 continuation) {
        super(2, continuation);
        this.timeMs = l;
        this.draftState = draftState;
    }

    @Override
    public final u6.d_2 e(Object obj, u6.d_2 continuation) {
        return new TimeRangeUpdater(this.timeMs, this.draftState, continuation);
    }

    @Override
    public final Object g(Object obj) {
        v6.a suspended = v6.a.COROUTINE_SUSPENDED;
        A4.g_2.G0(obj);
        H0.c0_2 state = this.draftState;
        SoundDraft value = (SoundDraft) state.getValue();
        q6.z_2 unit = q6.z_2.a;
        // Nothing happens when there is no draft or timeMs is null; the method still returns
        // q6.z_2.a.
        if (value != null) {
            Long time = this.timeMs;
            if (time != null) {
                long start = value.startMs;
                long end = value.endMs;
                q6.j range = CommonUtilsKt.clampRange(value.durationMs, start, end, time);
                long longValue = ((Number) range.S).longValue();
                long longValue2 = ((Number) range.T).longValue();
                // Writing only on change skips the state update when clampRange returns the same
                // pair, e.g. start 1000 and end 5000 returned unchanged leave the state alone.
                if (longValue != value.startMs || longValue2 != value.endMs) {
                    state.setValue(SoundDraft.copy(value, null, longValue, longValue2, 7));
                }
            }
        }
        return unit;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TimeRangeUpdater updater = (TimeRangeUpdater) e((P6.x) obj, (u6.d_2) obj2);
        q6.z_2 unit = q6.z_2.a;
        updater.g(unit);
        return unit;
    }
}
