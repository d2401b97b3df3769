/*
 * Declares the API calls resolved against ApiClient.BASE_URL. Two GETs list videos filtered by the
 * cat query parameter and one lists categories. Two form-encoded POSTs report a like or a view by
 * uploader and video id, and their bodies are discarded as Void.
 */
package com.example.urmie.funnyvideos.Retrofit;

import com.example.urmie.funnyvideos.response.CategoryResponse;
import com.example.urmie.funnyvideos.response.VideoListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @GET("api/categories")
    Call<CategoryResponse> getCategoryNameList();

    @GET("api/videos")
    Call<VideoListResponse> getCategoryDataList(@Query("cat") String category);

    @GET("api/latest")
    Call<VideoListResponse> getLatestVideoList(@Query("cat") String category);

    @FormUrlEncoded
    @POST("api/like")
    Call<Void> setLikeCount(@Field("uploader_id") String uploaderId, @Field("video_id") String videoId);

    @FormUrlEncoded
    @POST("api/view")
    Call<Void> setViewCount(@Field("uploader_id") String uploaderId, @Field("video_id") String videoId);
}
