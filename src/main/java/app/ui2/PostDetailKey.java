/*
 * A value key for a post detail, identified only by its integer id. Two keys are equal exactly
 * when their ids match, and both the hash and the string form come from the id.
 */
package app.ui2;

public final class PostDetailKey
        implements ClassKey
    {
        public final int id;
        public PostDetailKey( final int id ) {
            this.id = id;
        }

        @Override
        public final boolean equals(Object object) {
            if ( this == object ) {
                return true;
            }
            if ( !( object instanceof PostDetailKey ) ) {
                return false;
            }
            final PostDetailKey postDetailKey = (PostDetailKey)object;
            if ( id != postDetailKey.id ) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            // Integer.hashCode gives back the id itself, so equal keys always hash the same.
            return Integer.hashCode( this.id );
        }

        @Override
        public final String toString() {
            // For example, id 42 gives "PostDetail(id=42)".
            return "PostDetail(id=" + this.id + ")";
        }
    }
