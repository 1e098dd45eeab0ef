/*
 * Immutable key wrapping one integer id: equals matches only another ChallengeDetailKey with the
 * same id, and hashCode derives from the id alone, so equal keys hash alike.
 */
package app.ui2;

public final class ChallengeDetailKey implements ClassKey {
    public final int id;

    public ChallengeDetailKey(int i) {
        this.id = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof ChallengeDetailKey)) {
            return false;
        }
        return this.id == ((ChallengeDetailKey) obj).id;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.id);
    }

    @Override
    public final String toString() {
        return "ChallengeDetail(id=" + this.id + ")";
    }
}
