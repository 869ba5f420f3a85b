/*
 * Holds the parsed coupons reply, a status code plus a result with the list version, the coupons
 * and a default theme.
 */
package pl.bclogic.kuponylite.api;

import com.google.gson.annotations.SerializedName;

/**
 * Coupons response object
 */
public class CouponsResponse {

    public static class Result {

        /**
         * Stored by the manager as the cached version and sent back on later requests.
         */
        @SerializedName("lastVersion")
        public String lastVersion;

        @SerializedName("coupons")
        public CouponItem[] coupons;

        @SerializedName("defaultTheme")
        public Theme defaultTheme;

    }

    @SerializedName("status")
    public int status; // 0 - fail; 1 - success; 2 - nothing to update

    /**
     * Read only when the status is 1; on other statuses it is not used.
     */
    @SerializedName("result")
    public Result result;

}
