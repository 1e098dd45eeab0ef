/*
 * Value object implementing GroupKey that identifies an event by conversation id alone. Equality,
 * hash and text form all use only conversationId, so two instances with id 7 are equal and
 * interchangeable as keys.
 */
package app.ui2;

public final class NewChallengeEvent implements GroupKey {
    public final int conversationId;

    public NewChallengeEvent(int i) {
        this.conversationId = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NewChallengeEvent)) {
            return false;
        }
        NewChallengeEvent other = (NewChallengeEvent) obj;
        return this.conversationId == other.conversationId;
    }

    public final int hashCode() {
        return Integer.hashCode(this.conversationId);
    }

    public final String toString() {
        return "NewChallenge(conversationId=" + this.conversationId + ")";
    }
}
