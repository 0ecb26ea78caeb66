/*
 * Checks that FeedbackRepository sends feedback through Retrofit to a local AppServer, and that
 * success, a blank message and an unreachable server each come back as the matching ResultData.
 */
package app.data.repo

import app.data.repo.remote.FeedbackRemoteDataSource
import com.wx.memo.athought.AppTest
import com.wx.memo.athought.api.RetrofitClient
import com.wx.memo.athought.bean.FeedbackBean
import com.wx.memo.athought.bean.base.ResultData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.AppServer

@RunWith(RobolectricTestRunner::class)
class FeedbackRepositoryTest : AppTest() {

    /**
     * Port 0 takes any free port, and the client is pointed at it before the repository is built.
     */
    private val server = AppServer.start(0).also { RetrofitClient.baseUrl = it.url() }

    private val repository = FeedbackRepository(FeedbackRemoteDataSource())

    private fun send(content: String) = runBlocking {
        repository.feedback(FeedbackBean().apply { this.content = content; contact = "qq 123" })
    }

    @After
    fun stopServer() {
        server.stop()
        RetrofitClient.baseUrl = ""
    }

    @Test
    fun feedbackReachesTheServerAndFailuresComeBack() {
        assertEquals(ResultData.Success("1"), send("月视图很好用"))
        assertEquals("月视图很好用", server.getFeedback().single()["content"])

        // A blank message is refused with this text and is not stored, as the count checked at the
        // end shows.
        assertEquals(ResultData.ErrorMessage("反馈内容不能为空"), send(" "))

        // Once the server is stopped the send fails on the network and comes back as a plain
        // Error, while the server still holds only the first feedback.
        server.stop()
        assertTrue(send("再试一次") is ResultData.Error)
        assertEquals(1, server.getFeedback().size)
    }
}
