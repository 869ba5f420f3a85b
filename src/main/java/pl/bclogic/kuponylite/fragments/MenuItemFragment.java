/*
 * Shows the details of one menu item: image, title, HTML description and price, with bottom
 * padding equal to the ad banner height. The item is read from the arguments in onCreateView, and
 * the views are filled in onActivityCreated once the context is available. The image loads in two
 * steps: the thumbnail first, then the full image, which keeps the thumbnail as its placeholder
 * when the thumbnail succeeded.
 */
package pl.bclogic.kuponylite.fragments;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.adapters.MenuItemPageAdapter;
import pl.bclogic.kuponylite.api.Image;
import pl.bclogic.kuponylite.api.MenuItem;
import pl.bclogic.kuponylite.utils.AdsUtil;
import pl.bclogic.kuponylite.utils.ColorUtils;
import pl.bclogic.kuponylite.utils.ImageLoader;

public class MenuItemFragment extends Fragment {
    /**
     * Null when no arguments were given. In that case init is skipped and the layout keeps its
     * default content.
     */
    private MenuItem mMenuItem;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.scroll_root_layout)
    View mScrollRootLayout;

    @BindView(R.id.image)
    AppCompatImageView mImage;

    @BindView(R.id.title_text)
    AppCompatTextView mTitleText;

    @BindView(R.id.description_text)
    AppCompatTextView mDescriptionText;

    @BindView(R.id.price_text)
    AppCompatTextView mPriceText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mMenuItem = args.getParcelable(MenuItemPageAdapter.ARG_MENU_ITEM);
        }

        View rootView = inflater.inflate(R.layout.fragment_menu_item, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Context ctx = getContext();
        int bannerHeight = ctx != null ? AdsUtil.getBannerHeight(ctx) : 0;

        // The bottom padding keeps the content from being hidden under the banner. It is 0 when
        // there is no context.
        mScrollRootLayout.setPadding(0, 0, 0, bannerHeight);

        if (ctx != null && mMenuItem != null) {
            init(ctx);
        }
    }

    private void init(Context ctx) {
        loadThumbImage(mMenuItem);

        // Without a title, the view keeps whatever text the layout gave it.
        if (mTitleText != null && mMenuItem.title != null) {
            mTitleText.setText(mMenuItem.title);
        }

        if (mMenuItem.description != null) {
            //noinspection deprecation
            mDescriptionText.setText(Html.fromHtml(mMenuItem.description.replace("|", "<br>")));
            mDescriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mDescriptionText.setVisibility(View.GONE);
        }

        if (mMenuItem.price != null) {
            // Both branches tint the price background with the theme's colorPrimaryDark using
            // SRC_ATOP. BlendModeColorFilter is used on Android Q and later, and the PorterDuff
            // overload on earlier versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ColorFilter filter = new BlendModeColorFilter(ColorUtils.getAttributeColor(ctx, R.attr.colorPrimaryDark), BlendMode.SRC_ATOP);
                mPriceText.getBackground().setColorFilter(filter);
            }
            else {
                mPriceText.getBackground().setColorFilter(ColorUtils.getAttributeColor(ctx, R.attr.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);
            }

            //noinspection deprecation
            mPriceText.setText(Html.fromHtml(mMenuItem.price));
        } else {
            mPriceText.setVisibility(View.GONE);
        }
    }

    private void loadThumbImage(MenuItem item) {
        // The URL is the api_url string followed by the image's path, which requires item.image to
        // be non-null. The full image loads whether the thumbnail succeeds or fails.
        ImageLoader.load(Uri.parse(getString(R.string.api_url) + item.image.url))
                .into(mImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        loadFullImage(item, true);
                    }

                    @Override
                    public void onError(Exception e) {
                        loadFullImage(item, false);
                    }
                });
    }

    private void loadFullImage(MenuItem item, boolean replaceThumb) {
        Image fullImage = item.fullImage;
        // The null check on getContext skips the load when the Picasso callback arrives after the
        // fragment was detached, because getString needs an attached fragment.
        if (fullImage != null && getContext() != null) {
            RequestCreator creator = ImageLoader.load(Uri.parse(getString(R.string.api_url) + fullImage.url));
            if (replaceThumb) {
                // Using the thumbnail as the placeholder avoids a blank image while the full image
                // loads. After a thumbnail error there is nothing worth keeping, so no placeholder
                // is set.
                creator.placeholder(mImage.getDrawable());
            }
            creator.into(mImage);
        }
    }
}
