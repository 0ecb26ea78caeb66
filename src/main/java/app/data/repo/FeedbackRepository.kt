/*
 * Passes feedback beans to the remote data source and returns its ResultData directly, adding no
 * logic.
 */
package app.data.repo

import app.data.repo.remote.FeedbackRemoteDataSource
import com.wx.memo.athought.bean.FeedbackBean
import com.wx.memo.athought.bean.base.ResultData

class FeedbackRepository(private val remoteDataSource: FeedbackRemoteDataSource) {

    suspend fun feedback(bean: FeedbackBean): ResultData<String> = remoteDataSource.feedback(bean)

}
