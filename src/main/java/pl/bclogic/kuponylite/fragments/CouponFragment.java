/*
 * Shows one coupon as a page. onCreateView reads the coupon and a brightness-control flag from the
 * arguments and binds the views. onActivityCreated pads for the ad banner, fills the views through
 * init, and reports brightness. Visibility changes then post a BrightnessEvent on the default
 * EventBus whenever this page is shown and allowed to control brightness. A layout may bind the
 * full set of views (image, price, title, description, code) or only mLandCouponImage; views
 * missing from a layout stay null, so init branches on which ones exist. The barcode bitmap and
 * the final scroll run from GlobalLayout callbacks because they depend on laid-out sizes.
 */
package pl.bclogic.kuponylite.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import org.greenrobot.eventbus.EventBus;

import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.Themes;
import pl.bclogic.kuponylite.adapters.CouponPageAdapter;
import pl.bclogic.kuponylite.api.Code;
import pl.bclogic.kuponylite.api.CouponItem;
import pl.bclogic.kuponylite.api.Image;
import pl.bclogic.kuponylite.api.Price;
import pl.bclogic.kuponylite.components.AspectRatioImageView;
import pl.bclogic.kuponylite.events.BrightnessEvent;
import pl.bclogic.kuponylite.utils.AdsUtil;
import pl.bclogic.kuponylite.utils.GlobalLayout;
import pl.bclogic.kuponylite.utils.ImageLoader;
import pl.bclogic.kuponylite.utils.Prefs;

@Keep
public class CouponFragment extends Fragment {

    @SuppressWarnings("unused")
    @BindView(R.id.scroll_view) ScrollView mScrollView;
    @BindView(R.id.scroll_root_layout) View mScrollRootLayout;
    @BindView(R.id.price_text) AppCompatTextView mPriceText;
    @BindView(R.id.port_coupon_image) AspectRatioImageView mPortCouponImage;
    @BindView(R.id.land_coupon_image) AppCompatImageView mLandCouponImage;
    @BindView(R.id.title_text) AppCompatTextView mTitleText;
    @BindView(R.id.description_text) AppCompatTextView mDescriptionText;
    @BindView(R.id.code_text) AppCompatTextView mCodeText;
    @BindView(R.id.code_image_layout) View mCodeImageLayout;
    @BindView(R.id.code_image) AppCompatImageView mCodeImage;
    @BindView(R.id.amoled_frame_view) View mAmoledFrameView;
    /**
     * Read from the arguments. It stays null when there are no arguments, and then no view is
     * filled and no brightness event is posted.
     */
    private CouponItem mCoupon;
    /**
     * When false, this fragment never posts a BrightnessEvent.
     */
    private boolean mControlBrightness;
    /**
     * The last value passed to setUserVisibleHint. It starts false, so a page that has not been
     * reported visible posts nothing.
     */
    private boolean mIsVisibleToUser;

    public CouponFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if(args != null) {
            //noinspection ConstantConditions
            mCoupon = args.getParcelable(CouponPageAdapter.ARG_COUPON);
            //noinspection ConstantConditions
            mControlBrightness = args.getBoolean(CouponPageAdapter.ARG_CONTROL_BRIGHTNESS);
        }

        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        // Binding fills the view fields. A field whose id is absent from this layout stays null.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        // Falls back to the default theme when no context is attached.
        int theme = context != null ? Prefs.getTheme(context) : Themes.THEME_DEFAULT;
        // The bottom padding equals the ad banner's height. It stays 0 when no context is
        // attached.
        int bannerHeight = 0;
        if(context != null) {
            bannerHeight = AdsUtil.getBannerHeight(context);
        }
        // Only one view is padded: the scroll root when the layout has it, otherwise the land
        // image.
        if(mScrollRootLayout != null) {
            mScrollRootLayout.setPadding(0, 0, 0, bannerHeight);
        } else if(mLandCouponImage != null) {
            mLandCouponImage.setPadding(0,0,0,bannerHeight);
        }
        if (mCoupon != null) {
            init(context, mCoupon, theme);
            // The visibility hint can arrive before the coupon is read, when setUserVisibleHint
            // skips posting. This call then posts for a page that is already visible.
            userVisibilityChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored even when the coupon is not loaded yet, so a later onActivityCreated
        // sees the current visibility.
        mIsVisibleToUser = isVisibleToUser;
        if(mCoupon != null) {
            userVisibilityChanged();
        }
    }

    private void userVisibilityChanged() {
        if (mControlBrightness && mIsVisibleToUser && mCoupon != null) {
            Code code = mCoupon.code;
            // full brightness only when a barcode is shown
            boolean isFullBrightness = code != null && code.value != null && code.value.length() > 0 && (code.state == Code.STATE_TEXT_AND_BARCODE || code.state == Code.STATE_BARCODE_ONLY);
            // A visible page whose code has no barcode posts false, so each qualifying visibility
            // change produces one event.
            EventBus.getDefault().post(new BrightnessEvent(isFullBrightness));
        }
    }

    private void init(Context context, @NonNull CouponItem coupon, int theme) {
        boolean isDarkMode = Themes.isDarkMode(theme);
        // The coupon theme holds separate colors for dark and light modes. This color backs the
        // image and is the fallback for the price frame tint.
        final int backgroundColor = coupon.theme.getBackgroundColor(isDarkMode);
        if(mAmoledFrameView != null) {
            // The frame view is shown only under the AMOLED theme.
            mAmoledFrameView.setVisibility(theme == Themes.THEME_AMOLED ? View.VISIBLE : View.GONE);
        }
        Image fullImage = coupon.fullImage;
        // The image address is the api_url string resource followed by fullImage.url.
        Uri uri = Uri.parse(getString(R.string.api_url) + fullImage.url);
        if (mPortCouponImage != null) {
            mPortCouponImage.setBackgroundColor(backgroundColor);
            mPortCouponImage.setAspect(fullImage.getAspect());
            ImageLoader.loadInto(uri, mPortCouponImage, false);
            if (mPriceText != null) {
                if (coupon.price != null) {
                    // An overlay value of 1 removes the image's padding. Any other value adds a
                    // top padding of full_card_price_height, or 0 without a context.
                    if (coupon.theme.priceOverlay == 1) { // nakladka
                        mPortCouponImage.setPadding(0, 0, 0, 0);
                    } else {
                        float paddingTop = context != null ? context.getResources().getDimension(R.dimen.full_card_price_height) : 0;
                        mPortCouponImage.setPadding(0, (int) paddingTop, 0, 0);
                    }
                    mPriceText.setVisibility(View.VISIBLE);
                    // The price value is parsed as HTML, so markup in it is rendered.
                    mPriceText.setText(Html.fromHtml(coupon.price.value));
                    mPriceText.setTextColor(coupon.theme.getPriceColor(isDarkMode));
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPriceText.getLayoutParams();
                    Drawable priceFrame = null;
                    // ALIGN_CENTER centers, ALIGN_RIGHT aligns to the end, and anything else aligns
                    // to the start. The frame drawable matches the gravity.
                    switch (coupon.price.align) {
                        case Price.ALIGN_CENTER:
                            params.gravity = Gravity.CENTER_HORIZONTAL;
                            if (context != null) {
                                priceFrame = ContextCompat.getDrawable(context, R.drawable.price_full_frame_center);
                            }
                            break;
                        case Price.ALIGN_RIGHT:
                            params.gravity = Gravity.END;
                            if (context != null) {
                                priceFrame = ContextCompat.getDrawable(context, R.drawable.price_full_frame_right);
                            }
                            break;
                        default:
                            params.gravity = Gravity.START;
                            if (context != null) {
                                priceFrame = ContextCompat.getDrawable(context, R.drawable.price_full_frame_left);
                            }
                            break;
                    }
                    // Setting the params back applies the new gravity.
                    mPriceText.setLayoutParams(params);
                    mPriceText.setBackground(priceFrame);
                    Integer priceBackgroundColor = coupon.theme.getPriceBackgroundColor(isDarkMode);
                    if (priceBackgroundColor == null) {
                        priceBackgroundColor = backgroundColor;
                    }
                    //noinspection deprecation
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // API 29 and later take a BlendModeColorFilter, and older releases use the
                        // PorterDuff overload. SRC_ATOP tints only the frame drawable's drawn
                        // pixels with the price background color.
                        mPriceText.getBackground().setColorFilter(new BlendModeColorFilter(priceBackgroundColor, BlendMode.SRC_ATOP));
                    } else {
                        mPriceText.getBackground().setColorFilter(priceBackgroundColor, PorterDuff.Mode.SRC_ATOP);
                    }
                } else {
                    mPriceText.setVisibility(View.GONE);
                }
            }
            if (mTitleText != null && coupon.title != null) {
                mTitleText.setText(coupon.title);
            }
            if (mDescriptionText != null) {
                if (coupon.description != null) {
                    // Each "|" becomes a line break before HTML parsing, and LinkMovementMethod
                    // makes links in the text respond to taps.
                    mDescriptionText.setText(Html.fromHtml(coupon.description.replace("|", "<br>")));
                    mDescriptionText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    mDescriptionText.setVisibility(View.GONE);
                }
            }
            if(mCodeText != null && mCodeImageLayout != null && mCodeImage != null) {
                // A hidden code, or no code, hides both views. The other states show the text, the
                // barcode or both.
                if (coupon.code == null || coupon.code.state == Code.STATE_HIDDEN) {
                    mCodeText.setVisibility(View.GONE);
                    mCodeImageLayout.setVisibility(View.GONE);
                } else {
                    if (coupon.code.state == Code.STATE_TEXT_ONLY || coupon.code.state == Code.STATE_TEXT_AND_BARCODE) {
                        mCodeText.setText(coupon.code.value);
                    } else {
                        mCodeText.setVisibility(View.GONE);
                    }
                    if (coupon.code.state == Code.STATE_BARCODE_ONLY || coupon.code.state == Code.STATE_TEXT_AND_BARCODE) {
                        // Encoding is deferred to a GlobalLayout callback because createBarcode
                        // sizes the bitmap from the view's width and height, which are 0 before
                        // layout.
                        GlobalLayout.onGlobalLayout(mCodeImage, () -> createBarcode(coupon));
                    } else {
                        mCodeImageLayout.setVisibility(View.GONE);
                    }
                }
            }
            if(mScrollView != null) {
                // fullScroll needs the content's laid-out height, so the scroll to the bottom also
                // runs from a GlobalLayout callback.
                GlobalLayout.onGlobalLayout(mScrollView, () -> mScrollView.fullScroll(View.FOCUS_DOWN));
            }
        } else if(mLandCouponImage != null && context != null){
            // When only the land image view exists, the image is the only coupon data loaded.
            ImageLoader.loadInto(uri, mLandCouponImage);
        }
    }

    /**
     * Encodes the code value as a CODE_128 bitmap at the image view's current width and height.
     * Any exception from encoding, such as characters CODE_128 cannot encode, hides the whole code
     * image layout.
     */
    void createBarcode(@NonNull CouponItem coupon) {
        if(mCodeImage != null && mCodeImageLayout != null) {
            int width, height;
            try {
                width = mCodeImage.getWidth();
                height = mCodeImage.getHeight();
                BarcodeEncoder encoder = new BarcodeEncoder();
                Bitmap bitmap = encoder.encodeBitmap(coupon.code.value, BarcodeFormat.CODE_128, width, height);
                mCodeImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                mCodeImageLayout.setVisibility(View.GONE);
            }
        }
    }
}
