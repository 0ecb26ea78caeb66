/*
 * Retrofit endpoints for the app server; RetrofitClient builds them with a Gson converter.
 */
package com.wx.memo.athought.api

import com.wx.memo.athought.bean.FeedbackBean
import com.wx.memo.athought.bean.UpdateBean
import com.wx.memo.athought.bean.UpdateRequest
import com.wx.memo.athought.bean.base.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The app servers' endpoints.
 */
interface ApiService {

    @POST("config/getConfig")
    suspend fun getUpdate(@Body request: UpdateRequest): BaseResponse<UpdateBean>

    /**
     * FeedbackRemoteDataSource treats code 200 as success.
     */
    @POST("feedback/add")
    suspend fun feedback(@Body bean: FeedbackBean): BaseResponse<String>
}
