package pl.bclogic.kuponylite.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

import pl.bclogic.kuponylite.R;

/**
 * A search field laid over the toolbar. It stays hidden until openSearch; every text change goes to
 * the listener, and closeSearch clears the text, so the lists show everything again.
 */
public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        /**
         * The keyboard's search action. Returning false lets the view hide the keyboard itself.
         */
        boolean onQueryTextSubmit(String query);

        void onQueryTextChange(String newText);
    }

    private final AppCompatEditText mSearchText;
    private OnQueryTextListener mListener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mSearchText = new AppCompatEditText(context);
        mSearchText.setHint(R.string.search_hint);
        mSearchText.setSingleLine(true);
        mSearchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(mSearchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null) {
                    mListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            if (mListener == null || !mListener.onQueryTextSubmit(v.getText().toString())) {
                hideKeyboard();
            }
            return true;
        });

        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mListener = listener;
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    public void openSearch() {
        setVisibility(VISIBLE);
        mSearchText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mSearchText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void closeSearch() {
        mSearchText.setText("");
        hideKeyboard();
        setVisibility(GONE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
        }
    }
}
