package app.data.repo

import app.data.repo.remote.FeedbackRemoteDataSource
import com.wx.memo.athought.bean.FeedbackBean
import com.wx.memo.athought.bean.base.ResultData

class FeedbackRepository(private val remoteDataSource: FeedbackRemoteDataSource) {

    /**
     * apply hands back the remote result as-is, whatever its outcome.
     */
    suspend fun feedback(bean: FeedbackBean): ResultData<String> = remoteDataSource.feedback(bean).apply {
        if (this is ResultData.Success) {
        }
    }

}
