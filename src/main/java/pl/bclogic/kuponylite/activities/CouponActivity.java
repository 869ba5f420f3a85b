package pl.bclogic.kuponylite.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.bclogic.kuponylite.R;
import pl.bclogic.kuponylite.Themes;
import pl.bclogic.kuponylite.adapters.CouponPageAdapter;
import pl.bclogic.kuponylite.api.CouponItem;
import pl.bclogic.kuponylite.events.BrightnessEvent;
import pl.bclogic.kuponylite.utils.AdsUtil;

/**
 * A full-screen pager over the coupons passed in the intent. It opens at the coupon whose id equals
 * ARG_CURRENT_ID, and raises the screen brightness while a page with a barcode asks for it.
 */
public class CouponActivity extends AppCompatActivity {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    public static final String ARG_CURRENT_ID = "current_id";
    public static final String ARG_COUPONS = "coupons";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate.
        Themes.setCouponTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ButterKnife.bind(this);

        View adContainer = findViewById(R.id.ad_container);
        if (adContainer != null)
            AdsUtil.configureBanner(adContainer);

        initCoupons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightnessEvent(BrightnessEvent event) {
        setScreenBrightness(event.isFullBrightness
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    private void setScreenBrightness(float brightness) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = brightness;
        getWindow().setAttributes(params);
    }

    private void initCoupons() {
        Intent intent = getIntent();

        long currentId = intent.getLongExtra(ARG_CURRENT_ID, -1);
        ArrayList<CouponItem> coupons = intent.getParcelableArrayListExtra(ARG_COUPONS);

        // With no coupons, the pager gets no adapter and stays empty.
        if (coupons == null || coupons.isEmpty())
            return;

        // If no coupon has currentId, the pager starts at the first one.
        int startIndex = 0;
        for (int i = 0; i < coupons.size(); i++) {
            if (coupons.get(i).id == currentId) {
                startIndex = i;
                break;
            }
        }

        mViewPager.setAdapter(new CouponPageAdapter(this, getSupportFragmentManager(), coupons));
        mViewPager.setCurrentItem(startIndex);
    }
}
