/*
 * Shows one coupon passed in the arguments as a parcelable. If the inflated layout has a WebView,
 * the coupon's link is loaded in it with JavaScript enabled, and the progress bar hides when the
 * page finishes. Otherwise the coupon's full image is loaded into the image view with Picasso.
 * Whichever view is present gets bottom padding equal to the ad banner height.
 */
package pl.bclogic.kuponylite.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.Themes;
import pl.bclogic.kuponylite.adapters.CouponPageAdapter;
import pl.bclogic.kuponylite.api.CouponItem;
import pl.bclogic.kuponylite.api.Image;
import pl.bclogic.kuponylite.utils.AdsUtil;

public class WebCouponFragment extends Fragment {

    @BindView(R.id.web_view) WebView mWebView;
    @BindView(R.id.land_coupon_image) AppCompatImageView mLandCouponImage;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_coupon, container, false);
        ButterKnife.bind(this, rootView);

        Context context = getContext();
        boolean isDarkMode = context != null && Themes.isDarkMode(context);

        // The padding keeps the bottom of the content clear of the ad banner's area. Only one of
        // the two views gets it, the web view taking priority.
        int height = AdsUtil.getBannerHeight(getContext());
        if (mWebView != null) {
            mWebView.setPadding(0, 0, 0, height);
        } else if (mLandCouponImage != null) {
            mLandCouponImage.setPadding(0, 0, 0, height);
        }

        if (mWebView != null) {
            WebSettings ws = mWebView.getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setDefaultTextEncodingName("utf-8");

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });
        }

        Bundle args = getArguments();
        if (args != null) {
            CouponItem item = args.getParcelable(CouponPageAdapter.ARG_COUPON);
            if (item != null) {
                init(context, item, isDarkMode);
            }
        }

        return rootView;
    }

    private void init(@Nullable Context context, @NonNull CouponItem item, boolean isDarkMode) {
        if (mWebView != null) {
            // The "{is_dark_mode}" placeholder in the link becomes "1" in dark mode and "0"
            // otherwise. item.link must be non-null here.
            String url = item.link.url.replace("{is_dark_mode}", isDarkMode ? "1" : "0");
            mWebView.loadUrl(url);
        } else if (mLandCouponImage != null && context != null) {
            Image image = item.fullImage;
            // The image path is appended to the api_url string resource to form the address;
            // item.fullImage must be non-null.
            Uri uri = Uri.parse(getString(R.string.api_url) + image.url);
            Picasso.get().load(uri).into(mLandCouponImage);
        }
    }

}
