package com.garnenix.birthday.videomaker.retrofit;

import com.garnenix.birthday.videomaker.model.CategoryResponse;
import com.garnenix.birthday.videomaker.model.VideoResponce;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The feed API's calls. Each body carries "app" and either "cat" or "search", plus "page" (from 1)
 * for videos.
 */
public interface APIInterface {
    @POST("categories")
    Call<CategoryResponse> getAllCategory(@Body JsonObject body);

    @POST("videos")
    Call<VideoResponce> getCatVideo(@Body JsonObject body);

    @POST("search")
    Call<VideoResponce> getSearchedVideo(@Body JsonObject body);
}
