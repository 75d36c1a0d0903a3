/*
 * Retrofit declaration of one form-encoded POST that sends an access code, an order id and billing
 * details to a portal's CCAvenueRSA GetRSA.php script and returns the reply as an unparsed body.
 */
package com.rallavex.engageapp.shawn.retrofit_interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PaymentGateway {
    /**
     * The portal name is placed in the path, so one method serves every portal, and the caller
     * reads the raw ResponseBody itself.
     */
    @POST("portal/{portal_name}/CCAvenueRSA/GetRSA.php")
    @FormUrlEncoded
    Call<ResponseBody> getRSAKey(@Path("portal_name") String portal_name,@Field("access_code") String access_code,
                                    @Field("order_id") String order_id,
                                 @Field("billing_name") String billing_name,
                                 @Field("billing_tel") String billing_tel,
                                 @Field("billing_email") String billing_email,
                                 @Field("billing_country") String billing_country);
}
