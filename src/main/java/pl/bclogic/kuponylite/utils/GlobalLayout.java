package pl.bclogic.kuponylite.utils;

import android.view.View;
import android.view.ViewTreeObserver;

public class GlobalLayout {

    /**
     * Name: onGlobalLayout
     * Description: Run once after the view's next layout; the listener removes itself first.
     * Param: View view to wait for
     * Param: Runnable to run
     * Returns: void
     */
    public static void onGlobalLayout(View view, Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }
}
