package pl.bclogic.kuponylite.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Each rating is logged as a "rating" event with a single "value" string parameter.
 */
public class AnalyticsUtils {
    private FirebaseAnalytics mAnalytics;

    private static final String RATING_EVENT = "rating";
    private static final String RATING_EVENT_ARG = "value";
    private static final String RATING_EVENT_VALUE_SKIPPED = "skipped";


    /**
     * Name: AnalyticsUtils()
     * Description: Create analytics instance.
     * Param: Context context
     * Returns: none
     */
    public AnalyticsUtils(Context context) {
        mAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Name: logRatingEvent()
     * Description: Log rating event.
     * Param: int rating value, 0 or less if skipped
     * Returns: none
     */
    public void logRatingEvent(int rate) {
        if (mAnalytics == null) return;

        Bundle eventBundle = createEventBundle(rate);
        mAnalytics.logEvent(RATING_EVENT, eventBundle);
    }

    /**
     * Name: createEventBundle()
     * Description: Create bundle for logging rating event.
     * Param: int rating value, 0 or less if skipped
     * Returns: Bundle
     */
    private static Bundle createEventBundle(int rate) {
        // Ratings of 0 or below are logged as "skipped". So 4 gives "4", while 0 or -1 give
        // "skipped", and both forms share one parameter.
        String rateString = (rate > 0) ? Integer.toString(rate) : RATING_EVENT_VALUE_SKIPPED;

        Bundle result = new Bundle();
        result.putString(RATING_EVENT_ARG, rateString);
        return result;
    }
}
