/*
 * Declares the Retrofit endpoints for image-processing tasks, trial and VIP quotas, Alipay
 * agreements and account operations, each as a suspend function returning an ApiResponse wrapper.
 * Each image feature uses two steps: a POST submits the image and returns a response, then a GET
 * on the same path plus /{task_id} fetches the result for that task id. This holds for scale,
 * cartoon, age, detect and watermark tasks. Every method sends a static Domain-Name header naming
 * one of four groups: business, vip, pay or user.
 */
package com.pelnemex.photoenhancer.app.net.service

import com.pelnemex.common.LocalEnvUtil

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

import unnamed.AliyunConfigRequest
import unnamed.AlipayAgreementInfo
import unnamed.AlipayAgreementRequest
import unnamed.ApiResponse
import unnamed.CartoonResultResponse
import unnamed.EmailCheckResponse
import unnamed.EraserTaskRequest
import unnamed.EraserTaskResponse
import unnamed.FaceAgeResultResponse
import unnamed.FaceAgeTaskRequest
import unnamed.FaceDetectResultResponse
import unnamed.FixImageRequest
import unnamed.FixImageTaskResponse
import unnamed.ImageTaskRequest
import unnamed.ReduceTrialRequest
import unnamed.ReduceVipRequest
import unnamed.TaskIdResponse
import unnamed.TaskResultResponse
import unnamed.TrialResponse
import unnamed.UnAgreementRequest
import unnamed.UnAgreementResponse
import unnamed.UserInfo2
import unnamed.VipInfoRequest
import unnamed.VipInfoResponse
import unnamed.VipResponse

interface ApiService {
    // ================ 业务服务接口 ================

    /**
     * 获取OSS授权配置
     */
    @Headers("Domain-Name: base_url_business")
    @POST("app/picwish/authorizations/oss")
    suspend fun getAliyunConfigData(@Body request: AliyunConfigRequest): ApiResponse<Any>

    /**
     * 提交老照片修复图片
     */
    @Headers("Domain-Name: base_url_business")
    @POST("app/picwish/tasks/scale")
    suspend fun getFixImageTaskId(@Body request: FixImageRequest): ApiResponse<FixImageTaskResponse>

    /**
     * 提交人像卡通化任务
     */
    @Headers("Domain-Name: base_url_business")
    @POST("app/picwish/tasks/faces/cartoon")
    suspend fun getCartoonTransformTaskId(@Body request: ImageTaskRequest): ApiResponse<TaskIdResponse>

    /**
     * 提交人像年龄转换任务
     */
    @Headers("Domain-Name: base_url_business")
    @POST("app/picwish/tasks/faces/age")
    suspend fun getFaceAgeTransformTaskId(@Body request: FaceAgeTaskRequest): ApiResponse<TaskIdResponse>

    /**
     * 检测试用次数
     */
    @GET("app/picwish/license/devices/{device_hash}")
    @Headers("Domain-Name: base_url_business")
    suspend fun getTrialFunctionTimes(
        @Path("device_hash") deviceHash: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResponse<TrialResponse>

    /**
     * 提交去水印任务
     */
    @Headers("Domain-Name: base_url_business")
    @POST("app/picwish/tasks/watermarks/image")
    suspend fun eraserPhoto(@Body request: EraserTaskRequest): ApiResponse<EraserTaskResponse>

    /**
     * 获取去水印任务结果
     */
    @GET("app/picwish/tasks/watermarks/image/{task_id}")
    @Headers("Domain-Name: base_url_business")
    suspend fun getEraserResult(@Path("task_id") taskId: String): ApiResponse<TaskResultResponse>

    /**
     * 提交人脸检测任务
     */
    @Headers("Domain-Name: base_url_business")
    @POST("app/picwish/tasks/faces/detect")
    suspend fun getFaceDetectTaskId(@Body request: ImageTaskRequest): ApiResponse<TaskIdResponse>

    /**
     *  获取人脸检测结果
     */
    @GET("app/picwish/tasks/faces/detect/{task_id}")
    @Headers("Domain-Name: base_url_business")
    suspend fun getFaceDetectTaskResult(@Path("task_id") taskId: String): ApiResponse<FaceDetectResultResponse>

    /**
     *  获取图像修复结果
     */
    @GET("app/picwish/tasks/scale/{task_id}")
    @Headers("Domain-Name: base_url_business")
    suspend fun getFixImageResult(@Path("task_id") taskId: String): ApiResponse<TaskResultResponse>

    /**
     * 获取人像年龄转换结果
     */
    @GET("app/picwish/tasks/faces/age/{task_id}")
    @Headers("Domain-Name: base_url_business")
    suspend fun getFaceAgeTransformTaskResult(@Path("task_id") taskId: String): ApiResponse<FaceAgeResultResponse>

    /**
     * 获取人像卡通化结果
     */
    @GET("app/picwish/tasks/faces/cartoon/{task_id}")
    @Headers("Domain-Name: base_url_business")
    suspend fun getCartoonTransformTaskResult(@Path("task_id") taskId: String): ApiResponse<CartoonResultResponse>

    /**
     * 扣减试用次数
     */
    @PUT("app/picwish/license/devices/{device_hash}")
    @Headers("Domain-Name: base_url_business")
    suspend fun reduceTrialFunctionTimes(
        @Path("device_hash") deviceHash: String,
        @Body request: ReduceTrialRequest
    ): ApiResponse<TrialResponse>

    // ================ VIP接口 ================

    /**
     * 获取VIP信息
     */
    @Headers("Domain-Name: base_url_vip")
    @POST("/client/authorizations")
    suspend fun getVipInfo(@Body request: VipInfoRequest): ApiResponse<VipInfoResponse>

    /**
     * 扣减VIP次数
     */
    @Headers("Domain-Name: base_url_vip")
    @PUT("/client/activations/deduct")
    suspend fun reduceVipNumber(@Body request: ReduceVipRequest): ApiResponse<VipResponse>

    // ================ 支付相关接口 ================

    //支付宝免密支付签约查询
    @Headers("Domain-Name: base_url_pay")
    @POST("base/payment/providers/alipay/getagreementinfo")
    suspend fun getAgreementInfo(
        @Body request: AlipayAgreementRequest
    ): ApiResponse<List<AlipayAgreementInfo>>

    //支付宝免密支付解约
    @Headers("Domain-Name: base_url_pay")
    @POST("base/payment/providers/alipay/unagreementpay")
    suspend fun unAgreementPay(
        @Body request: UnAgreementRequest
    ): ApiResponse<UnAgreementResponse>

    // ================ 账号安全相关接口 ================

    /**
     * 检测邮箱是否已注册
     * @param email 邮箱
     */
    @Headers("Domain-Name: base_url_user")
    @GET("base/passport/v1/api/validation")
    suspend fun checkEmailRegister(
        @Query("email") email: String,
        @Query("product_id") productId: String = "YOUR_PRODUCT_ID",
        @Query("brand_id") brandId: String = "YOUR_BRAND_ID"
    ): ApiResponse<EmailCheckResponse>

    /**
     * 获取用户信息
     * @param map 登录参数
     */
    @Headers("Domain-Name: base_url_user")
    @FormUrlEncoded
    @POST("base/passport/v1/api/login")
    suspend fun getUserInfo(@FieldMap map: Map<String, String>): ApiResponse<UserInfo2>

    /**
     * 获取验证码
     * @param email 邮箱
     * @param productId 产品ID
     * @param scene 场景
     * @param language 语言
     */
    @Headers("Domain-Name: base_url_user")
    @FormUrlEncoded
    @POST("base/passport/v1/api/captcha")
    suspend fun getVerificationCode(
        @Field("email") email: String,
        @Field("product_id") productId: String = "YOUR_PRODUCT_ID",
        @Field("scene") scene: String = "resetpwd",
        @Field("language") language: String = LocalEnvUtil.getLanguage()
    ): ApiResponse<Any>

    /**
     * 重置密码
     * @param email 邮箱
     * @param password 新密码
     * @param captcha 验证码
     * @param productId 产品ID
     * @param language 语言
     */
    @Headers("Domain-Name: base_url_user")
    @FormUrlEncoded
    @PUT("base/passport/v1/api/users/password")
    suspend fun resetPassword(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("captcha") captcha: String,
        @Field("product_id") productId: String = "YOUR_PRODUCT_ID",
        @Field("language") language: String = LocalEnvUtil.getLanguage()
    ): ApiResponse<UserInfo2>

    /**
     * 删除账号
     * @param userId 用户id
     * @param password 用户密码
     * @param productId 产品ID
     */
    @Headers("Domain-Name: base_url_user")
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "base/passport/v1/api/users/{userId}", hasBody = true)
    suspend fun deleteAccount(
        @Path("userId") userId: String?,
        @Field("password") password: String?,
        @Field("product_id") productId: String
    ): ApiResponse<Any>

    /**
     * 登录
     * @param map 登录参数
     */
    @Headers("Domain-Name: base_url_user")
    @FormUrlEncoded
    @POST("base/passport/v1/api/login")
    suspend fun login(@FieldMap map: Map<String, String>): ApiResponse<UserInfo2>
}
