package pl.bclogic.kuponylite;

public final class BuildConfig {
  public static final int COUPONS_CASHE_VERSION = 6;

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "googleGmsPubAds";

  public static final String FLAVOR_ads = "ads";

  public static final String FLAVOR_channel = "pub";

  public static final String FLAVOR_store = "google";

  public static final String FLAVOR_vendor = "gms";

  public static final String APPLICATION_ID = "pl.bclogic.kuponylite";

  public static final String MARKETURL = "market://details?id=pl.bclogic.kuponylite";

  public static final int VERSION_CODE = 41;

  public static final String VERSION_NAME = "2.6.2";

  public static final boolean ADS = true;

  public static final boolean DEBUG = false;

  public static final int MAIN_TAP_TARGET_VERSION = 2;

  public static final int MENU_CASHE_VERSION = 6;

  public static final int MENU_TAP_TARGET_VERSION = 2;

  public static final int MIN_UPDATE_INTERVAL = 120;

  public static final String CHANNEL = "public";
}
