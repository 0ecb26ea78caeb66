package com.wx.memo.athought.api

import com.wx.memo.athought.R
import com.wx.memo.athought.app.AthoughtApplication
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit for the app's servers. Every type of server is reached at baseUrl.
 */
class RetrofitClient(val type: Int) {

    fun getService(): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    companion object {
        /**
         * The servers' address, a setting: R.string.api_base_url (this machine) unless set here.
         */
        var baseUrl: String = ""
            get() = field.ifEmpty { AthoughtApplication.CONTEXT.getString(R.string.api_base_url) }
    }
}
