/*
 * Declares the Retrofit HTTP endpoints, returning coupon and menu responses that Gson parses.
 */
package pl.bclogic.kuponylite.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Provides API interfaces
 */
public interface ApiService {

    /**
     * Used when no cached version exists; appver sends the app version code as a query parameter.
     */
    @GET("api/v3/coupons/{provider}/{channel}")
    Call<CouponsResponse> getCoupons(
            @Path("provider") String provider,
            @Path("channel") String channel,
            @Query("appver") int appVersion
    );

    /**
     * Used when a cached version exists; it goes in the path so the reply can refer to it.
     */
    @GET("api/v3/coupons/{provider}/{channel}/{last_version}")
    Call<CouponsResponse> getCoupons(
            @Path("provider") String provider,
            @Path("channel") String channel,
            @Path("last_version") String lastVersion,
            @Query("appver") int appVersion
    );

    @GET("api/v4/menu/{provider}")
    Call<MenuResponse> getMenu(
            @Path("provider") String provider
    );

    /**
     * The menu endpoints take no channel or app version.
     */
    @GET("api/v4/menu/{provider}/{last_version}")
    Call<MenuResponse> getMenu(
            @Path("provider") String provider,
            @Path("last_version") String lastVersion
    );
}
