/*
 * A Retrofit service interface in which every method takes its full target URL through @Url,
 * usually a Constants string, and returns the raw ResponseBody for the caller to parse. Instances
 * come from Retrofit.create on a client built by RetrofitUtil or, as in DownLoadHelper, built
 * inline.
 */
package cn.brilelix.partybuild.net;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface Api {

    /**
     * Sends each map entry as a URL-encoded form field in the POST body.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> subFieldMap(@Url String url, @FieldMap Map<String, Object> fieldMap);

    @Multipart
    @POST
    Call<ResponseBody> uploadFileWithRequestBody(@Url String url, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @Multipart
    @POST
    Call<ResponseBody> uploadFileWithPartMap(@Url String url, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * Sends the map entries as named parts plus one extra part called caseType.
     */
    @Multipart
    @POST()
    Call<ResponseBody> registerUser(@Url String url, @PartMap Map<String, RequestBody> params, @Part("caseType") RequestBody file);

    /**
     * Adds both values as query parameters. For example, size 10 and lodBail 2 give
     * ?pageSize=10&pageIndex=2.
     */
    @GET()
    Call<ResponseBody> getNoFieldPages(@Url String url, @Query("pageSize") int size, @Query("pageIndex") long lodBail);

    @GET()
    Call<ResponseBody> getNoField(@Url String url);
}
