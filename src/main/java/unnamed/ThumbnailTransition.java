/*
 * Fades from whatever drawable the target view shows to the new one over durationMs, with optional
 * cross-fading.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class ThumbnailTransition implements TransitionFactory<Drawable> {

    public final int durationMs;

    public final boolean crossFade;

    public ThumbnailTransition(int durationMs, boolean crossFade) {
        this.durationMs = durationMs;
        this.crossFade = crossFade;
    }

    @Override
    public boolean transition(Drawable current, TransitionFactory.ViewAdapter adapter) {
        Drawable previous = adapter.getView();
        // With nothing shown yet, a transparent start makes the new drawable fade in from empty.
        if (previous == null) {
            previous = new ColorDrawable(Color.TRANSPARENT);
        }
        TransitionDrawable transition = new TransitionDrawable(new Drawable[] { previous, current });
        transition.setCrossFadeEnabled(crossFade);
        transition.startTransition(durationMs);
        adapter.setDrawable(transition);
        // Always returns true after placing the transition drawable on the adapter.
        return true;
    }
}
