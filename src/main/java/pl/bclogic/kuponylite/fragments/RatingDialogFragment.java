/*
 * Prompts the user to rate the app after enough calls to showRatingDialogIfNeeded. A try counter
 * and a skip count stored in Prefs decide when the dialog appears, and every dismissal without a
 * rating raises the next threshold. Choosing any rating sets the counter negative, which stops all
 * later prompts. A five-star rating opens the store page; any lower rating posts a thank-you
 * snackbar through EventBus.
 */
package pl.bclogic.kuponylite.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;

import pl.bclogic.kuponylite.BuildConfig;
import pl.bclogic.kuponylite.MainApplication;
import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.events.SnackbarEvent;
import pl.bclogic.kuponylite.utils.AnalyticsUtils;
import pl.bclogic.kuponylite.utils.ColorUtils;
import pl.bclogic.kuponylite.utils.Prefs;

public class RatingDialogFragment extends DialogFragment implements RatingBar.OnRatingBarChangeListener {

    private static final String TAG = "RatingDialogFragment";
    private static final long FIRST_SHOW_THRESHOLD = 10L;
    private static final long NEXT_SHOW_THRESHOLD = 8L;

    public static void showRatingDialogIfNeeded(final Context context, final FragmentManager fm) {
        long index = Prefs.getRateDialogTryIndex(context);
        // A negative counter means the user has already given a rating, so the dialog is never
        // shown again.
        if (index < 0L) {
            return;
        }
        index++;
        Prefs.setRateDialogTryIndex(context, index);
        // The counter is not reset after a skip. The threshold is 10 with no skips, 18 after one
        // and 26 after two, so each "later" delays the next prompt by 8 more calls.
        if (getShowThreshold(context) <= index) {
            // The dialog is shown 500 ms later on the main looper. Any exception while showing it
            // is swallowed, for example when the manager is no longer usable by then.
            Handler handler = new Handler(context.getMainLooper());
            handler.postDelayed(() -> {
                try {
                    new RatingDialogFragment().showAllowingStateLoss(fm, TAG);
                } catch (Exception e) {
                    // ignore
                }
            }, 500L);
        }
    }

    private static long getShowThreshold(@NonNull Context context) {
        return FIRST_SHOW_THRESHOLD + (Prefs.getRateDialogSkipCount(context) * NEXT_SHOW_THRESHOLD);
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state; an IllegalStateException is still ignored.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // Ignored.
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity == null) {
            // The dialog cannot be built without an activity, so this fails at once.
            throw new ActivityNotFoundException();
        }

        MainApplication application = (MainApplication) activity.getApplication();
        AnalyticsUtils analytics = application != null ? application.getAnalytics() : null;

        @SuppressLint("InflateParams")
        View view = activity.getLayoutInflater().inflate(R.layout.fragment_rating_dialog, null);

        int style = ColorUtils.getAttributeResourceId(activity, R.attr.ratingDialogStyle);
        AlertDialog dialog = new AlertDialog.Builder(activity, style)
                .setView(view)
                .setNegativeButton(R.string.button_later, (d, which) -> {
                    d.dismiss();
                    Prefs.incRateDialogSkipCount(activity);
                    if (analytics != null) {
                        analytics.logRatingEvent(0);
                    }
                })
                .setOnCancelListener(d -> {
                    d.dismiss();
                    Prefs.incRateDialogSkipCount(activity);
                    if (analytics != null) {
                        analytics.logRatingEvent(0);
                    }
                })
                .setOnKeyListener((d, keyCode, event) -> {
                    // Returning true consumes the back key, so the dialog does not also cancel and
                    // the cancel listener does not count a second skip for the same press.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        d.dismiss();
                        Prefs.incRateDialogSkipCount(activity);
                        if (analytics != null) {
                            analytics.logRatingEvent(0);
                        }
                        return true;
                    }
                    return false;
                })
                .setCancelable(true)
                .create();
        // A touch outside the dialog does not close it, so only the button, back or a rating end
        // it.
        dialog.setCanceledOnTouchOutside(false);
        // The rating listener is attached only once the dialog is shown, so the listener runs only
        // for a dialog that is on screen.
        dialog.setOnShowListener(d -> {
            AppCompatRatingBar ratingBar = view.findViewById(R.id.rating_bar);
            if (ratingBar != null) {
                ratingBar.setOnRatingBarChangeListener(this);
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            // Dialog enter and exit animations come from the RatingDialog style.
            attrs.windowAnimations = R.style.RatingDialog;
        }

        return dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        Context context = getContext();
        if (context != null) {
            // Any rating change, from the user or not, sets the counter to -1 and ends all
            // prompting.
            Prefs.setRateDialogTryIndex(context, -1L);

            Activity activity = getActivity();
            AnalyticsUtils analytics = null;
            if (activity != null) {
                MainApplication application = (MainApplication) activity.getApplication();
                if (application != null) {
                    analytics = application.getAnalytics();
                }
            }
            if (analytics != null) {
                // The rating is truncated for logging, e.g. 3.5 stars is logged as 3.
                analytics.logRatingEvent((int) rating);
            }

            if (rating >= 5.0f) {
                openMarket(context);
            } else {
                EventBus.getDefault().post(new SnackbarEvent(context.getString(R.string.msg_rating_dialog_thanx)));
            }
        }
        // The dialog closes in every case, even when no context is available.
        dismiss();
    }

    private static void openMarket(@NonNull Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(BuildConfig.MARKETURL));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            EventBus.getDefault().post(new SnackbarEvent(context.getString(R.string.error_unknown)));
        }
    }

}
