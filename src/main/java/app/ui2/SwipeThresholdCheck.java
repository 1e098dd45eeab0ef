/*
 * Predicate on a long value. It checks whether the distance from startX, as a fraction of width,
 * multiplied by the high 32 bits of metrics.o0, stays below 22 times metrics.c().
 */
package app.ui2;

public final class SwipeThresholdCheck implements E6.c_2 {
    public final float startX;
    public final float width;
    public final k1.C_2 metrics;

    public SwipeThresholdCheck(float f, float f2, k1.C_2 c2) {
        this.startX = f;
        this.width = f2;
        this.metrics = c2;
    }

    @Override
    public final Object invoke(Object obj) {
        long it = ((Number) obj).longValue();
        float f = this.startX;
        float startTranslationX = this.width;
        long currentItem = it;
        return Boolean.valueOf(Math.abs((f - currentItem) / startTranslationX) * ((int) (this.metrics.o0 >> 32)) < this.metrics.c() * 22);
    }
}
