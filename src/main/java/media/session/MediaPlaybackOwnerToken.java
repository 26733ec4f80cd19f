/*
 * Holds an owner id, while toString prints a fixed placeholder so the id never appears in string
 * output.
 */
package media.session;

public final class MediaPlaybackOwnerToken {
    public final long ownerId;

    public MediaPlaybackOwnerToken(long ownerId) {
        this.ownerId = ownerId;
    }

    public final long getOwnerId() {
        return this.ownerId;
    }

    @Override
    public String toString() {
        return "MediaPlaybackOwnerToken(<redacted>)";
    }
}
