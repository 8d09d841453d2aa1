/*
 * Declares the backend endpoints as Retrofit calls, each a form-encoded POST whose path is
 * appended to the base URL and whose fields come from a string map. Endpoints with a model type
 * are parsed by the Retrofit instance's converter. Those returning ResponseBody leave reading and
 * parsing to the caller, as StyleBookFragment does. The category and additional-service paths are
 * each declared twice, once typed and once raw, so a caller chooses how to parse them. Nothing is
 * sent until execute or enqueue is called on the returned Call.
 */
package com.talvirex.facepalette.interfac;

import com.talvirex.facepalette.apimodel.Additional_Model;
import com.talvirex.facepalette.apimodel.Cat_Model;
import com.talvirex.facepalette.apimodel.Edit_Model;
import com.talvirex.facepalette.apimodel.Forgot_Model;
import com.talvirex.facepalette.apimodel.Location_Model;
import com.talvirex.facepalette.apimodel.Login_Model;
import com.talvirex.facepalette.apimodel.Otp_Model;
import com.talvirex.facepalette.apimodel.Products_Model;
import com.talvirex.facepalette.apimodel.Reg_Model;
import com.talvirex.facepalette.apimodel.Resend_Model;
import com.talvirex.facepalette.apimodel.SampleWorkImageModel;
import com.talvirex.facepalette.apimodel.SampleWorkModel;
import com.talvirex.facepalette.apimodel.SplashModel;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api_interface {

    @FormUrlEncoded
    @POST("splash-screen")
    Call<SplashModel> getsplash (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("category")
    Call<Cat_Model> getcat (@FieldMap Map<String,String> map);

    /**
     * Same path as getcat, but the body is returned unparsed.
     */
    @FormUrlEncoded
    @POST("category")
    Call<ResponseBody> getCategory (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("products")
    Call<Products_Model> getproducts (@FieldMap Map<String,String> map);

    /**
     * StyleBookFragment calls this with key, prod_id, cat_id and loc_id fields and reads the raw
     * body itself.
     */
    @FormUrlEncoded
    @POST("style-book")
    Call<ResponseBody> getStylebook (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("samplework-image")
    Call<SampleWorkModel> sampleWork (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("samplework-subimage")
    Call<SampleWorkImageModel> sampleWorkSubImage (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("additional-service")
    Call<Additional_Model> getadd (@FieldMap Map<String,String> map);

    /**
     * Same path as getadd, but the body is returned unparsed.
     */
    @FormUrlEncoded
    @POST("additional-service")
    Call<ResponseBody> getAdditionalServices (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("login")
    Call<Login_Model> getlogin (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("signup")
    Call<Reg_Model> getreg (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("verify-otp")
    Call<Otp_Model> getotp (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("resend-otp")
    Call<Resend_Model> getresend (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("forgot-password")
    Call<Forgot_Model> getforgot (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("location")
    Call<Location_Model> getloc (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("create-booking")
    Call<ResponseBody> createBooking (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("booking-end")
    Call<ResponseBody> bookingEnd (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("list-booking")
    Call<ResponseBody> listBooking (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("reset-password")
    Call<ResponseBody> resetPassword (@FieldMap Map<String,String> map);


    @FormUrlEncoded
    @POST("socialmedia-login")
    Call<ResponseBody> socialLogin (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("socialmedia-edit")
    Call<ResponseBody> updateLogin (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("stores")
    Call<ResponseBody> getStores (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("get_datetime")
    Call<ResponseBody> getCurrentTime (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("discount")
    Call<ResponseBody> discount (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("create-booking-later")
    Call<ResponseBody> createBookingLater (@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("edit-profile")
    Call<Edit_Model> getedit (@FieldMap Map<String,String> map);

}
