package pl.bclogic.kuponylite.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of starting the app under Robolectric, for the start and the tests alike.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * What Android does before any of the app's code runs: the VM names itself Android's (Dalvik),
     * so that libraries take their Android paths (Retrofit calls back on the main thread), and the
     * content providers that the manifest declares start (Picasso takes its context from its
     * provider).
     */
    @SuppressWarnings("unchecked")
    public static void prepare() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers == null) {
            return;
        }
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /**
     * Launches the manifest's launcher activity through to resumed and visible.
     */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    /**
     * Runs the main looper until the condition holds, its clock moving on with the time waited
     * (answers from the network arrive on other threads). Throws after timeoutMillis.
     */
    public static void waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out after " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
