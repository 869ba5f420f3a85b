package pl.bclogic.kuponylite.api;

/**
 * Provides callback for CouponsDataManager
 */
public interface CouponsDataListener {
    /**
     * A null response means the server had nothing newer than the cached version (status 2).
     */
    void onCouponsFetchCompleted(CouponsResponse response);
    void onCouponsFetchFailed();
}
