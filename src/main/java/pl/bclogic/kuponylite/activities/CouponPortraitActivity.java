package pl.bclogic.kuponylite.activities;

/**
 * CouponActivity held in portrait by its manifest entry.
 */
public class CouponPortraitActivity extends CouponActivity {
}
