/*
 * Immutable key wrapping one integer id; equality needs the same class and id, the hash comes from
 * the id alone, and instanceof makes equals(null) false.
 */
package app.ui2;

public final class ChatRoomKey implements ClassKey {
    public final int id;

    public ChatRoomKey(int i) {
        this.id = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatRoomKey)) {
            return false;
        }
        return this.id == ((ChatRoomKey) obj).id;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.id);
    }

    @Override
    public final String toString() {
        // For id 3 the text is ChatRoom(id=3).
        return "ChatRoom(id=" + this.id + ")";
    }
}
