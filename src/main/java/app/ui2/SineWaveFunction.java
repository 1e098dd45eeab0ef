/*
 * Maps an Integer index to a float wave height, sin(index*0.9 + phase*6) * amplitude * 0.5, so
 * heights stay within plus or minus half the amplitude. For example, index 0 with phase 0 gives 0.
 */
package app.ui2;

import kotlin.jvm.functions.Function1;

public final class SineWaveFunction implements Function1 {

    public final int amplitude;
    public final float phase;

    public SineWaveFunction(int amplitude, float phase) {
        this.amplitude = amplitude;
        this.phase = phase;
    }

    @Override
    public final Object invoke(Object o) {
        return (float) Math.sin(((Integer) o).intValue() * 0.9f + (phase * 6.0f)) * amplitude * 0.5f;
    }
}
