/*
 * Declares the Retrofit endpoints for login, password changes, dashboard, shops, payments, ration
 * cards, freezes and file uploads, each path resolved against the base URL of the Retrofit
 * instance that creates it. Every method returns an unexecuted Call of raw ResponseBody, so the
 * caller runs it with execute or enqueue and parses the body text itself. Form-encoded POSTs send
 * their arguments as body fields, GETs put them in the query string, and multipart methods take
 * parts the caller has already built.
 */
package com.brivinor.admin.network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {

    // 🔹 LOGIN
    @FormUrlEncoded
    @POST("superadmin_login.php")
    fun login(
        @Field("uid") username: String,
        @Field("pass") password: String
    ): Call<ResponseBody>

    // 🔹 CHANGE PASSWORD
    @FormUrlEncoded
    @POST("change_password.php")
    fun changePassword(
        @Field("uid") username: String,
        @Field("old_pass") oldPassword: String,
        @Field("new_pass") newPassword: String
    ): Call<ResponseBody>

    // 🔹 ADMIN HOME (DASHBOARD DATA)
    @GET("admin_home.php")
    fun loadDashboard(): Call<ResponseBody>

    // 🔹 SHOPS
    @GET("admin_shops.php")
    fun loadShops(): Call<ResponseBody>

    // 🔹 PAYMENTS
    @FormUrlEncoded
    @POST("fetch_payments.php")
    fun loadPayments(
        @Field("from") from: String,
        @Field("to") to: String
    ): Call<ResponseBody>

    // 🔹 REJECTED CARDS
    @GET("admin_rejected_ration_cards.php")
    fun loadRejected(): Call<ResponseBody>

    // 🔹 UPLOAD SHOPS PAGE
    @GET("admin_upload_shops.php")
    fun loadUploadShops(): Call<ResponseBody>

    // 🔹 UPLOAD SHOPS CSV PROCESS
    @Multipart
    @POST("process_upload_shops.php")
    fun uploadShopsCsv(
        @Part file: MultipartBody.Part
    ): Call<ResponseBody>

    /**
     * The part's form name and file name come from the caller's MultipartBody.Part, not from this
     * annotation.
     */
    @Multipart
    @POST("process_upload_cards.php")
    fun uploadCardsExcel(
        @Part file: MultipartBody.Part
    ): Call<ResponseBody>

    @GET("admin_freeze.php")
    fun loadFreeze(): Call<ResponseBody>

    /**
     * The card number goes in the card_no form field; an empty string is still sent, as an empty
     * value.
     */
    @FormUrlEncoded
    @POST("approve_freeze.php")
    fun approveFreeze(
        @Field("card_no") cardNo: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("unfreeze_card.php")
    fun unfreezeCard(
        @Field("card_no") cardNo: String
    ): Call<ResponseBody>

    /**
     * Both values always go into the query string, so a filter on the shop alone still sends
     * card_no with an empty value.
     */
    @GET("fetch_ration_cards_by_shop.php")
    fun loadCards(
        @Query("shop_no") shopNo: String,
        @Query("card_no") cardNo: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("delete_ration_card.php")
    fun deleteRationCard(
        @Field("card_no") cardNo: String
    ): Call<ResponseBody>

    @GET("fetch_single_shop.php")
    fun fetchSingleShop(
        @Query("shop_no") shopNo: String
    ): Call<ResponseBody>

    /**
     * All five fields are required, so every update resends each shop detail, not just the changed
     * ones.
     */
    @FormUrlEncoded
    @POST("update_shop.php")
    fun updateShop(
        @Field("shop_no") shopNo: String,
        @Field("shop_name") shopName: String,
        @Field("owner_name") ownerName: String,
        @Field("address") address: String,
        @Field("contact") contact: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("delete_shop.php")
    fun deleteShop(
        @Field("shop_no") shopNo: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("reject_card.php")
    fun rejectCard(
        @Field("card_no") cardNo: String,
        @Field("reason") reason: String
    ): Call<ResponseBody>

    /**
     * Retrofit repeats cards[] once per element, with URL-encoded brackets: listOf("A","B") sends
     * cards%5B%5D=A&cards%5B%5D=B plus the action field. An empty list sends no cards field at
     * all.
     */
    @FormUrlEncoded
    @POST("bulk_freeze_action.php")
    fun bulkFreezeAction(
        @Field("cards[]") cards: List<String>,
        @Field("action") action: String
    ): Call<ResponseBody>

    @Multipart
    @POST("generate_rationcards.php")
    fun generateRationCardsZip(
        @Part("shop_no") shopNo: RequestBody,
        @Part("batch_no") batchNo: RequestBody,
        @Part qr: MultipartBody.Part
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("fetch_cardcount.php")
    fun fetchCardCount(
        @Field("shop_no") shopNo: String
    ): Call<ResponseBody>

    /**
     * Takes the same three parts as generateRationCardsZip and differs only in the endpoint path.
     */
    @Multipart
    @POST("generate_rationcards_pdf.php")
    fun generateRationCardsPdf(
        @Part("shop_no") shopNo: RequestBody,
        @Part("batch_no") batchNo: RequestBody,
        @Part qr: MultipartBody.Part
    ): Call<ResponseBody>

    /**
     * Retrofit writes page in decimal form. shop_no and term are sent even when empty.
     */
    @GET("fetch_frozen_cards_chunked.php")
    fun fetchFrozenCardsChunked(
        @Query("page") page: Int,
        @Query("shop_no") shopNo: String,
        @Query("term") term: String
    ): Call<ResponseBody>
}
