package app.ui2;

/**
 * Value type for a horizontal offset of 0.4: every instance equals every other instance, hashes
 * from 0.4F and prints as Horizon(x=0.4).
 */
public final class HorizonOffset implements Horizon{
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HorizonOffset) {
                if (Float.compare(0.4F, 0.4F) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        return Float.hashCode(0.4F);
    }

    public final String toString() {
        return "Horizon(x=0.4)";
    }
}
