/*
 * Binds three view fields of a WebCouponFragment to views found by id under a source view, and
 * clears them again. The constructor fills the fields; unbind nulls the stored target first and
 * then the fields, so a second unbind call throws.
 */
package pl.bclogic.kuponylite.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.bclogic.kuponylite.R;

public class WebCouponFragment_ViewBinding implements Unbinder {
    private WebCouponFragment target;

    public WebCouponFragment_ViewBinding(WebCouponFragment target, View source) {
        this.target = target;

        // Optional lookups leave a field null when the layout lacks that id, so the fragment must
        // check these fields before use.
        target.mWebView = Utils.findOptionalViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findOptionalViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mLandCouponImage = Utils.findOptionalViewAsType(source, R.id.land_coupon_image, "field 'mLandCouponImage'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        WebCouponFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mProgressBar = null;
        target.mLandCouponImage = null;
    }
}
