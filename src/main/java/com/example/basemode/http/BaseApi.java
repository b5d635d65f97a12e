/*
 * Declares the Retrofit endpoints as RxJava Observables. The two WeChat OAuth calls post form
 * fields to paths without a leading slash, so Retrofit appends them to the base URL's path. The
 * app calls use paths that start with a slash, which replace the base URL's path, take a
 * ready-built RequestBody and answer with a BaseModel wrapper.
 */
package com.example.basemode.http;

import com.example.basemode.entity.InviteInfoBean;
import com.example.basemode.entity.PushMsgBean;
import com.example.basemode.entity.UpDataApkEntity;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.entity.WXinfoBean;
import com.example.basemode.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * RtRxOkHttp builds a new implementation of this interface on each getApiService or
 * getAloneApiService call.
 */
public interface BaseApi {

    //获取微信的 access_token
    @FormUrlEncoded
    @POST("sns/oauth2/access_token")
    Observable<WXinfoBean> getWxAccess_token(@Field("appid") String appid,
                                          @Field("secret") String secret,
                                          @Field("code") String code,
                                          @Field("grant_type") String grant_type);
    //获取微信的 用户信息
    @FormUrlEncoded
    @POST("sns/userinfo")
    Observable<WXinfoBean> getWxUserInfo(@Field("access_token") String access_token,
                                             @Field("openid") String openid);
    /**
     * 登录
     * @param requestBody 请求体
     * @return UserInfo
     */
    @POST("/play/login")
    Observable<BaseModel<UserInfo>> login(@Body RequestBody requestBody);


    /**
     * Posts a body built from the same request map as the other app endpoints;
     * UserManager.refreshFromNet uses it to reread the user's balances.
     */
    @POST("/play/userInfo")
    Observable<BaseModel<UserInfo>> updateUserInfo(@Body RequestBody requestBody);

    /**
     * 检测升级
     * @param requestBody  请求体
     * @return UpDataApkEntity
     */
    @POST("/play/update/config")
    Observable<BaseModel<UpDataApkEntity>> getUpDataApk(@Body RequestBody requestBody);


    /**
     * 邀请相关
     * @param requestBody  请求体
     * @return InviteInfoBean
     */
    @POST("/play/invitation/config")
    Observable<BaseModel<InviteInfoBean>> getInviteInfo(@Body RequestBody requestBody);


    /**
     * 获取推消息
     */
    @POST("/play/hb/pushMsgs")
    Observable<BaseModel<List<PushMsgBean>>> pushMsg(@Body RequestBody requestBody);


    /**
     * 通用玩法数值更改
     * @param requestBody  请求体
     * @return String
     */
    @POST("/play/hb/sentimentClick")
    Observable<BaseModel<String>> sentimentUpdate(@Body RequestBody requestBody);

}
