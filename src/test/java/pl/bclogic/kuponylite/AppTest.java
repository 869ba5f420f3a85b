package pl.bclogic.kuponylite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import pl.bclogic.kuponylite.host.AppHost;

/**
 * Runs each test against the API stand-in, serving a copy of stubs/api/data that a test may change,
 * after the host's start of the manifest's content providers.
 */
public abstract class AppTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    protected Path mData;
    protected ApiServer mServer;

    @Before
    public void startHost() throws Exception {
        mData = mFolder.getRoot().toPath();
        try (Stream<Path> files = Files.walk(ApiServer.DEFAULT_DATA_DIR)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = mData.resolve(ApiServer.DEFAULT_DATA_DIR.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        mServer = new ApiServer(mData, ApiServer.DEFAULT_PORT);
        mServer.start();
        AppHost.prepare();
    }

    @After
    public void stopHost() throws Exception {
        mServer.stop();
        // The bus is a process-wide singleton: the next test starts with a fresh one.
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void waitUntil(BooleanSupplier condition) {
        AppHost.waitUntil(condition, 20_000);
    }

    /**
     * Runs only the worker thread's half of the list's search filter (Robolectric runs both halves
     * at once on the calling thread).
     */
    protected static void performFiltering(RecyclerView list, String query) {
        ReflectionHelpers.callInstanceMethod(((Filterable) list.getAdapter()).getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, query));
    }

    protected static Activity launch() throws Exception {
        return AppHost.launch().get();
    }

    /**
     * Starts the activity that the app last asked for, as the system would.
     */
    protected static <T extends Activity> ActivityController<T> startNext(Class<T> activityClass) {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(activityClass.getName())) {
            throw new AssertionError("Expected " + activityClass.getSimpleName() + " to be started, got " + intent);
        }
        // The started activity gets its own copy of the intent, as it would from the system.
        return Robolectric.buildActivity(activityClass, new Intent(intent)).setup();
    }

    /**
     * The list of the given fragment's page, by its "provider" argument or its "index" argument.
     */
    protected static RecyclerView list(FragmentActivity activity, String key, Object value) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && value.equals(fragment.getArguments().get(key)) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    protected static boolean hasItems(RecyclerView list) {
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
    }

    /**
     * The texts of the list's rows, in the order shown, each row's texts joined by " | ".
     */
    protected static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder result = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    result.append(result.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return result.toString();
    }
}
