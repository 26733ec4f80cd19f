package app.paging;

/**
 * The pull-to-refresh indicator state a {@link PageRenderer} shows.
 */
public enum RefreshState {
    IDLE,
    REFRESHING
}
