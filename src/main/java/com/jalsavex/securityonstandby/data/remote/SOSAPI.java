/*
 * Retrofit service interface in which each call is a POST whose relative path is resolved against
 * the client's base URL. Authenticated calls put the session token in an api_token query parameter
 * and the app key in the body, while signup, login and password reset carry neither. Form-encoded
 * methods send simple fields, and the multipart ones carry file uploads. Two paths, site/signup
 * and site/update-profile, are declared in both styles with different response types.
 */
package com.jalsavex.securityonstandby.data.remote;

import com.jalsavex.securityonstandby.model.cache.StaticDataResponse;
import com.jalsavex.securityonstandby.model.common.CommonResponse;
import com.jalsavex.securityonstandby.model.job.JobDetailsResponse;
import com.jalsavex.securityonstandby.model.job.list.JobListResponse;
import com.jalsavex.securityonstandby.model.login.LoginResponse;
import com.jalsavex.securityonstandby.model.profile.ProfileResponse;
import com.jalsavex.securityonstandby.model.signup.SignUpResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface SOSAPI {

    @POST("site/get-cache")
    Call<StaticDataResponse> fetchStaticData();

    /**
     * Client signup as flat form fields; profile_pic is a string value, not a file part. Retrofit
     * leaves a null argument out of the form entirely.
     */
    @FormUrlEncoded
    @POST("site/signup")
    Call<SignUpResponse> doClientRegister(@Field("full_name") String fName,
                                          @Field("business_name") String bName,
                                          @Field("email") String email,
                                          @Field("password_hash") String password,
                                          @Field("mobile_no") String mobileNo,
                                          @Field("address") String address,
                                          @Field("profile_pic") String profilePic,
                                          @Field("register_type") String registerType
    );

    @Multipart
    @POST("site/signup")
    Call<CommonResponse> doStaffRegister(@Part("full_name") RequestBody fName,
                                         @Part("business_name") RequestBody bName,
                                         @Part("email") RequestBody email,
                                         @Part("password_hash") RequestBody password,
                                         @Part("mobile_no") RequestBody mobileNo,
                                         @Part("qualifications") RequestBody qualifications,
                                         @Part("address") RequestBody address,
                                         @Part("latitude") RequestBody latitude,
                                         @Part("longitude") RequestBody longitude,
                                         @Part("register_type") RequestBody registerType,
                                         @Part MultipartBody.Part file1,
                                         @Part MultipartBody.Part file2,
                                         @Part MultipartBody.Part file3,
                                         @Part MultipartBody.Part file4,
                                         @Part MultipartBody.Part file5
    );


    /**
     * Sends the password as field password, whereas signup names it password_hash.
     */
    @FormUrlEncoded
    @POST("site/login")
    Call<LoginResponse> doLogin(@Field("email") String email,
                                @Field("password") String password);

    /**
     * api_token goes in the URL query string, while app_key and job_id go in the form body.
     */
    @FormUrlEncoded
    @POST("staff-jobs/accept-job")
    Call<CommonResponse> applyJob(@Query("api_token") String apiToken,
                                  @Field("app_key") String appKey,
                                  @Field("job_id") String jobId);


    /**
     * latitude, longitude and gaurd_required are primitives, which Retrofit writes in their String
     * form; for example 51.5 becomes "51.5" and 3 becomes "3". qualifications takes a single
     * string built by the caller.
     */
    @FormUrlEncoded
    @POST("jobs/save")
    Call<CommonResponse> createJob(@Query("api_token") String apiToken,
                                   @Field("app_key") String appKey,
                                   @Field("client") String client,
                                   @Field("start_date") String startDate,
                                   @Field("start_time") String startTime,
                                   @Field("end_date") String endDate,
                                   @Field("end_time") String endTime,
                                   @Field("job") String job,
                                   @Field("address") String address,
                                   @Field("latitude") double latitude,
                                   @Field("longitude") double longitude,
                                   @Field("duties") String duties,
                                   @Field("contact_name") String contactName,
                                   @Field("contact_phone") String contactPhone,
                                   @Field("gaurd_required") int gaurdRequired,
                                   @Field("qualifications") String qualificationId);

    /**
     * Paged listing; page_number is sent exactly as given, with no range check here.
     */
    @FormUrlEncoded
    @POST("jobs/listing")
    Call<JobListResponse> fetchJobList(@Query("api_token") String apiToken,
                                       @Field("app_key") String appKey,
                                       @Field("page_number") int pgNo);

    /**
     * Overload of the method above that posts to a different path. Java picks it by the extra
     * job_type, lat and lng arguments, so adding or dropping one of them switches endpoints.
     */
    @FormUrlEncoded
    @POST("staff-jobs/listing")
    Call<JobListResponse> fetchJobList(@Query("api_token") String apiToken,
                                       @Field("app_key") String appKey,
                                       @Field("page_number") int pgNo,
                                       @Field("job_type") String jobType,
                                       @Field("lat") double latitude,
                                       @Field("lng") double longitude);

    @FormUrlEncoded
    @POST("jobs/job-details")
    Call<JobDetailsResponse> getJobDetails(@Query("api_token") String apiToken,
                                           @Field("app_key") String appKey,
                                           @Field("job_id") String jobId);


    /**
     * Sends the session token as a query parameter, like the job calls.
     */
    @FormUrlEncoded
    @POST("site/save-contact-form")
    Call<CommonResponse> submitContactUs(@Query("api_token") String apiToken,
                                         @Field("app_key") String appKey,
                                         @Field("email") String email,
                                         @Field("name") String name,
                                         @Field("phone") String phone,
                                         @Field("message") String msg);


    /**
     * Each map entry becomes one form field, so the field names come from the caller. Retrofit
     * throws IllegalArgumentException if any key or value is null.
     */
    @FormUrlEncoded
    @POST("jobs/save-gaurd-rating")
    Call<CommonResponse> submitRating(@Query("api_token") String apiToken,
                                      @Field("app_key") String appKey,
                                      @FieldMap Map<String, String> rating);

    /**
     * Posts device_type and token as plain strings alongside the session credentials.
     */
    @FormUrlEncoded
    @POST("site/save-token")
    Call<CommonResponse> saveToken(@Query("api_token") String apiToken,
                                   @Field("app_key") String appKey,
                                   @Field("device_type") String deviceType,
                                   @Field("token") String token);

    /**
     * Sends only the email, with no api_token or app_key.
     */
    @FormUrlEncoded
    @POST("site/request-password-reset")
    Call<CommonResponse> requestPasswordReset(@Field("email") String email);

    /**
     * Takes the emailed code and the new password twice, as two separate fields sent unchanged.
     */
    @FormUrlEncoded
    @POST("site/reset-password")
    Call<CommonResponse> resetPassword(@Field("email") String email,
                                       @Field("verification_code") String code,
                                       @Field("password") String password,
                                       @Field("confirm_password") String confirmPassword);


    /**
     * Returns LoginResponse, the same type as doLogin, so the same parsing applies to both
     * responses.
     */
    @FormUrlEncoded
    @POST("site/profile")
    Call<LoginResponse> fetchProfile(@Query("api_token") String apiToken, @Field("app_key") String appKey);


    /**
     * Form-encoded update with no email, qualification, coordinate, bank or file fields, and a
     * response parsed as SignUpResponse.
     */
    @FormUrlEncoded
    @POST("site/update-profile")
    Call<SignUpResponse> updateClientDetails(@Query("api_token") String apiToken,
                                             @Field("app_key") String appKey,
                                             @Field("full_name") String fName,
                                             @Field("business_name") String bName,
                                             @Field("mobile_no") String mobileNo,
                                             @Field("address") String address,
                                             @Field("profile_pic") String profilePic);

    /**
     * Multipart variant of the same path. Here app_key travels as a part rather than a form field,
     * up to nine files may be attached, and a null file part is dropped from the request.
     */
    @Multipart
    @POST("site/update-profile")
    Call<ProfileResponse> updateStaffDetails(@Query("api_token") String apiToken,
                                             @Part("app_key") RequestBody appKey,
                                             @Part("full_name") RequestBody fName,
                                             @Part("email") RequestBody email,
                                             @Part("mobile_no") RequestBody mobileNo,
                                             @Part("qualifications") RequestBody qualifications,
                                             @Part("address") RequestBody address,
                                             @Part("latitude") RequestBody latitude,
                                             @Part("longitude") RequestBody longitude,
                                             @Part("bank_name") RequestBody bankName,
                                             @Part("account_number") RequestBody accountNumber,
                                             @Part("bank_unique_code") RequestBody bankUniqueCode,
                                             @Part MultipartBody.Part file1,
                                             @Part MultipartBody.Part file2,
                                             @Part MultipartBody.Part file3,
                                             @Part MultipartBody.Part file4,
                                             @Part MultipartBody.Part file5,
                                             @Part MultipartBody.Part file6,
                                             @Part MultipartBody.Part file7,
                                             @Part MultipartBody.Part file8,
                                             @Part MultipartBody.Part file9
    );
}
