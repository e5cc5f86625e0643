/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, which RetrofitHelper.service
 * turns into a working implementation. Each method sends one request, and its relative path
 * resolves against the base URL set in RetrofitHelper. Every method except uploadImage posts its
 * single String argument as the request body. Every method returns Observable<ResponseBody>, so
 * the subscriber gets the raw response and the caller does any parsing. Because RetrofitHelper
 * registers RxJava2CallAdapterFactory.create(), a request is sent only when its Observable is
 * subscribed, and it runs on the subscribing thread.
 */
package com.aldeto.app.http.api

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiService {
    /**
     * 微信登录
     */
    @POST("interface/sdkData.shtml?requestId=1&a=1&b=2")
    fun wxLogin(@Body body:String):Observable<ResponseBody>

    /**
     * 游客登录
     */
    @POST("interface/sdkData.shtml?requestId=6&a=1&b=2")
    fun visitorLogin(@Body body:String):Observable<ResponseBody>

    /**
     * 获取个人信息
     */
    @POST("interface/sdkData.shtml?requestId=2&a=1&b=2")
    fun getUserInfo(@Body body:String):Observable<ResponseBody>

    /**
     * 获取答题卡
     */
    @POST("interface/sdkData.shtml?requestId=3&a=1&b=2")
    fun getAnswerCard(@Body body:String):Observable<ResponseBody>

    /**
     * 获取话题信息
     */
    @POST("interface/sdkData.shtml?requestId=4&a=1&b=2")
    fun getTopicInfo(@Body body:String):Observable<ResponseBody>

    /**
     * 提交答题结果
     */
    @POST("interface/sdkData.shtml?requestId=5&a=1&b=2")
    fun commitResult(@Body body:String):Observable<ResponseBody>

    /**
     * 提交客诉
     */
    @POST("interface/sdkData.shtml?requestId=9&a=1&b=2")
    fun commitComplain(@Body body:String):Observable<ResponseBody>

    /**
     * 获取我的信息
     */
    @POST("interface/sdkData.shtml?requestId=14&a=1&b=2")
    fun getMineInfo(@Body body:String):Observable<ResponseBody>

    /**
     * 获取新人奖励
     */
    @POST("interface/sdkData.shtml?requestId=11&a=1&b=2")
    fun getNewUserPrize(@Body body:String):Observable<ResponseBody>

    /**
     * 申请提现
     */
    @POST("interface/sdkData.shtml?requestId=12&a=1&b=2")
    fun requestCash(@Body body:String):Observable<ResponseBody>

    /**
     * 获取收益记录
     */
    @POST("interface/sdkData.shtml?requestId=15&a=1&b=2")
    fun getRevenueRecords(@Body body:String):Observable<ResponseBody>

    /**
     * 获取答题赛信息
     */
    @POST("interface/sdkData.shtml?requestId=18&a=1&b=2")
    fun getAnswerContestInfo(@Body body:String):Observable<ResponseBody>

    /**
     * 获取答题赛题目
     */
    @POST("interface/sdkData.shtml?requestId=19&a=1&b=2")
    fun getContestTopic(@Body body:String):Observable<ResponseBody>

    /**
     * 提交答题赛成绩
     */
    @POST("interface/sdkData.shtml?requestId=20&a=1&b=2")
    fun commitContestResult(@Body body:String):Observable<ResponseBody>

    /**
     * 复活接口
     */
    @POST("interface/sdkData.shtml?requestId=21&a=1&b=2")
    fun resurrection(@Body body:String):Observable<ResponseBody>

    /**
     * 分享奖励
     */
    @POST("interface/sdkData.shtml?requestId=8&a=1&b=2")
    fun getSharePrize(@Body body:String):Observable<ResponseBody>

    /**
     * 排行榜接口
     */
    @POST("interface/sdkData.shtml?requestId=25&a=1&b=2")
    fun getRankList(@Body body: String): Observable<ResponseBody>

    /**
     * 看视频奖励接口
     */
    @POST("interface/sdkData.shtml?requestId=26&a=1&b=2")
    fun getVideoReward(@Body body: String): Observable<ResponseBody>

    /**
     * 双倍奖励接口
     */
    @POST("interface/sdkData.shtml?requestId=27&a=1&b=2")
    fun doubleReward(@Body body: String): Observable<ResponseBody>

    /**
     * 是否参与答题赛
     */
    @POST("interface/sdkData.shtml?requestId=24&a=1&b=2")
    fun isJoinContest(@Body body: String): Observable<ResponseBody>

    /**
     * 同步小程序信息
     */
    @POST("interface/sdkData.shtml?requestId=28&a=1&b=2")
    fun syncMiniProgram(@Body body: String): Observable<ResponseBody>

    /**
     * 上传图片
     */
    @Multipart
    @POST("cosUpload/uploadByBase.shtml")
    fun uploadImage(@Part base64file:List<MultipartBody.Part>): Observable<ResponseBody>


}
