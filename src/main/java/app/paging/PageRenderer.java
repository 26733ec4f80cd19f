package app.paging;

import com.melretra.qeubee.ui.page.state.PageState2;

import app.ui.UiDefaults;
import functions.Function0;

/**
 * Renders paging refresh state, load status and a page body with empty and error resources.
 */
public interface PageRenderer {
    void setOnRefresh(Function0 callback);
    void dispatch(RefreshState state);
    void reset();
    void renderBody(PageState2 state,int emptyResId, int errorResId,Function0 onRetry);

    // Resolves the Kotlin default arguments of renderBody from the bits of mask.
    public static void renderBody$default(PageRenderer  renderer,PageState2 state,int emptyResId, int errorResId,Function0 onRetry,int mask,Object obj) {
        // A non-null obj means a super call, which cannot take default arguments.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: renderBody");
        }
        // When the ids are omitted they come from UiDefaults; bit 8 passes a null onRetry.
        renderer.renderBody(state,
                (mask & 2) != 0 ? UiDefaults.DEFAULT_WIDTH : emptyResId,
                (mask & 4) != 0 ? UiDefaults.DEFAULT_HEIGHT : errorResId,
                (mask & 8) != 0 ? null : onRetry
        );
    }

    void render(LoadState status);
}
