package app.data.repo.remote

import com.wx.memo.athought.api.RetrofitClient
import com.wx.memo.athought.bean.FeedbackBean
import com.wx.memo.athought.bean.base.ResultData

/**
 * Sends feedback to the feedback server: Success with its answer, ErrorMessage when it refuses,
 * Error when it can't be reached.
 */
class FeedbackRemoteDataSource {

    suspend fun feedback(bean: FeedbackBean): ResultData<String> = try {
        val result = RetrofitClient(1).getService().feedback(bean)
        if (result.code == 200) ResultData.Success(result.data) else ResultData.ErrorMessage(result.msg ?: "code ${result.code}")
    } catch (e: Exception) {
        ResultData.Error(e)
    }
}
