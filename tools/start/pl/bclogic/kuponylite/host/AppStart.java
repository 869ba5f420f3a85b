package pl.bclogic.kuponylite.host;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine, with Robolectric as the host (README): starts the API stand-in,
 * launches the manifest's launcher activity, waits until the first provider's coupons show, prints
 * the screen's visible text and stops the stand-in. Not a test: surefire does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(AppStart.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(ApiServer.DEFAULT_DATA_DIR, ApiServer.DEFAULT_PORT);
        server.start();
        try {
            AppHost.prepare();
            Activity activity = AppHost.launch().get();
            View root = activity.getWindow().getDecorView();
            AppHost.waitUntil(() -> couponsShown(root), 30_000);
            System.out.println("== " + activity.getClass().getSimpleName() + " ==");
            printVisibleText(root);
        } finally {
            server.stop();
        }
    }

    private static boolean couponsShown(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            return list.isShown() && list.getChildCount() > 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (couponsShown(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void printVisibleText(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println(text);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printVisibleText(group.getChildAt(i));
            }
        }
    }
}
