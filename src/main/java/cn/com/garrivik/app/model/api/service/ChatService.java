/*
 * Declares Retrofit chat endpoints: multipart file upload, a delivery confirmation for a message
 * whose id fills the {msg_id} path segment, video call token generation, video invitations and a
 * channel lookup. Each Observable method sends its request when subscribed. queryChannel instead
 * returns a Call and takes its full address through @Url, which replaces the base URL. It also
 * takes an Authorization header value that the caller builds.
 */
package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.chat.FileUploadOutput;
import cn.com.garrivik.app.model.api.bean.chat.GenerateTokenInput;
import cn.com.garrivik.app.model.api.bean.chat.GenerateTokenOutput;
import cn.com.garrivik.app.model.api.bean.chat.PushVideoInput;
import cn.com.garrivik.app.model.api.bean.chat.QueryChannelOutput;
import cn.com.garrivik.app.model.api.bean.chat.VideoInviteNewInput;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Observable;

public interface ChatService {

    /**
     * 上传文件
     *
     * @param file
     * @return
     */
    @Multipart
    @POST("/iteam/v2/file")
    Observable<FileUploadOutput> uploadFile(@Part MultipartBody.Part file);

    /**
     * 上报消息送达
     *
     * @param msgId
     * @return
     */
    @POST("/iteam/v2/immsg/{msg_id}/confirm")
    Observable<String> messageReceipt(@Path("msg_id") String msgId);

    /**
     * 生成token
     *
     * @return
     */
    @POST("/iteam/v2/agora/token/generate")
    Observable<GenerateTokenOutput> generateToken(@Body GenerateTokenInput input);

    /**
     * 查询频道号
     *
     * @param authorization
     * @return
     */
    @GET
    Call<QueryChannelOutput> queryChannel(@Url String url, @Header("Authorization") String authorization);

    /**
     * 发起视频通话
     *
     * @param input
     * @return
     */
    @POST("/iteam/v2/push/video")
    Observable<String> videoInvite(@Body PushVideoInput input);


    /**
     * videoNewInvite posts to a different path from videoInvite and takes a VideoInviteNewInput
     * body. Moving a caller from one to the other changes both the endpoint and the body type.
     */
    @POST("/iteam/v2/push/agoravideo")
    Observable<String> videoNewInvite(@Body VideoInviteNewInput input);

}
