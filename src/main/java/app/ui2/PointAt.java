/*
 * Immutable pair of float coordinates with value equality. equals uses Float.compare, so NaN
 * equals NaN and 0.0f differs from -0.0f. hashCode is 31 * hash(x) + hash(y) over Float.hashCode,
 * which gives equal points equal hashes. toString prints, for example, At(x=1.0, y=2.0).
 */
package app.ui2;

public final class PointAt implements Horizon {
    public final float x;
    public final float y;

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    public PointAt(float f, float f2) {
        this.x = f;
        this.y = f2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PointAt)) {
            return false;
        }
        PointAt pointAt = (PointAt) other;
        if (Float.compare(this.x, pointAt.x) == 0 && Float.compare(this.y, pointAt.y) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.y) + (Float.hashCode(this.x) * 31);
    }

    @Override
    public final String toString() {
        return "At(x=" + this.x + ", y=" + this.y + ")";
    }
}
