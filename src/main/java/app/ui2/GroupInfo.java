/*
 * Wraps an int group id as a ClassKey with value equality: two instances are equal exactly when
 * their ids match.
 */
package app.ui2;

public final class GroupInfo implements ClassKey {

    public final int groupId;

    public GroupInfo(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // This also returns false for null and for any other ClassKey type.
        if (!(obj instanceof GroupInfo)) {
            return false;
        }
        GroupInfo other = (GroupInfo) obj;
        return groupId == other.groupId;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the id itself, so equal ids always hash alike, as equals
        // requires.
        return Integer.hashCode(groupId);
    }

    @Override
    public final String toString() {
        return "GroupInfo(id=" + groupId + ")";
    }
}
