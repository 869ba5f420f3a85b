package pl.bclogic.kuponylite.components;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.Themes;

/**
 * Theme chooser. A click lists the themes, each with its colour swatch and name; the choice is stored
 * under the preference key as an int theme value, the one Prefs.getTheme reads.
 */
public class ThemePreference extends Preference {

    private int mValue = Themes.THEME_DEFAULT;

    public ThemePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the checked theme and shows its name as the summary.
     */
    public void setValue(int value) {
        mValue = value;
        String[] names = getContext().getResources().getStringArray(R.array.theme_names);
        if (value >= 0 && value < names.length) {
            setSummary(names[value]);
        }
    }

    @Override
    protected void onClick() {
        Context context = getContext();
        String[] names = context.getResources().getStringArray(R.array.theme_names);
        int[] colors = Themes.getColors(context);

        CharSequence[] items = new CharSequence[Themes.getThemeCount()];
        for (int t = 0; t < items.length; t++) {
            SpannableString item = new SpannableString("\u25CF  " + names[t]);
            item.setSpan(new ForegroundColorSpan(colors[t]), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            items[t] = item;
        }

        new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setSingleChoiceItems(items, mValue, (dialog, which) -> {
                    dialog.dismiss();
                    if (callChangeListener(which)) {
                        setValue(which);
                        persistInt(which);
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }
}
