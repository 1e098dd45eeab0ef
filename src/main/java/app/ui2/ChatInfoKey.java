/*
 * Immutable key wrapping one integer id: two keys are equal only when both are ChatInfoKey with
 * the same id, and the hash is Integer.hashCode of that id.
 */
package app.ui2;

public final class ChatInfoKey implements ClassKey {
    public final int id;

    public ChatInfoKey(int i) {
        this.id = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatInfoKey)) {
            return false;
        }
        return this.id == ((ChatInfoKey) obj).id;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.id);
    }

    @Override
    public final String toString() {
        // For id 12 the text is ChatInfo(id=12).
        return "ChatInfo(id=" + this.id + ")";
    }
}
