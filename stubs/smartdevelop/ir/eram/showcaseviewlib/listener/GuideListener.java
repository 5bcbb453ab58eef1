// Stand-in for the GuideView tutorial-overlay library (smartdevelop.ir.eram.showcaseviewlib): GuideListener.
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

/** Told when a GuideView is dismissed. */
public interface GuideListener {
    void onDismiss(View view);
}
