/*
 * Tests SettingAllActivity and the Mine tab's entry to it, with Retrofit pointed at a local
 * AppServer started on a free port before each test and stopped after, when schedule rows are also
 * deleted. Update checks go to that server, whose reported version each test sets, and one test
 * puts a socket relay between app and server to hold the reply until the screen is destroyed.
 * Account deletion and revoke are confirmed through their dialogs, then the main looper is
 * advanced three seconds for the delayed clean-up and exit.
 */
package com.wx.memo.athought.ui.mine

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.config.AgreementPrefs
import com.wx.memo.athought.AppTest
import com.wx.memo.athought.R
import com.wx.memo.athought.api.RetrofitClient
import com.wx.memo.athought.awaitValue
import com.wx.memo.athought.dao.AppDatabase
import com.wx.memo.athought.dao.ScheduleDaoBean
import com.wx.memo.athought.ui.ManageSpaceActivityScanKJ
import com.wx.memo.athought.ui.mine.dialog.DeleteDialog
import com.wx.memo.athought.ui.mine.dialog.DeleteUserDialog
import com.wx.memo.athought.ui.mine.dialog.NewVersionDialog
import com.wx.memo.athought.ui.web.WebActivity
import com.wx.memo.athought.utils.SPUtils
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.AppServer

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {

    private lateinit var server: AppServer

    private val dao get() = AppDatabase.getInstance().ScheduleDao()

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port; url() then gives the address Retrofit is
        // pointed at.
        server = AppServer.start(0)
        RetrofitClient.baseUrl = server.url()
    }

    @After
    fun stopServer() {
        server.stop()
        RetrofitClient.baseUrl = ""
        runBlocking { dao.deleteAll() }
    }

    /**
     * Builds a new activity on each call, so a second call reads whatever the first one saved.
     */
    private fun settings() = Robolectric.buildActivity(SettingAllActivity::class.java).setup().get()

    private fun SettingAllActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun sure(dialog: android.app.Dialog) = dialog.findViewById<View>(R.id.tv_sure).performClick()

    /**
     * Runs the main-looper tasks already due, without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun mineEntryOpensSettings() {
        val host = Robolectric.buildActivity(ManageSpaceActivityScanKJ::class.java).setup().get()
        val mine = MineFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()

        mine.requireView().findViewById<View>(R.id.rl_setting).performClick()

        // The click must start SettingAllActivity, which the shadow records instead of launching.
        assertEquals(SettingAllActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun pushSwitchIsKept() {
        val switch = settings().findViewById<ImageView>(R.id.iv_switch)
        // The push switch starts on.
        assertTrue(switch.isSelected)

        switch.performClick()

        assertFalse(switch.isSelected)
        // A freshly built screen still shows it off, so the choice was saved.
        assertFalse(settings().findViewById<ImageView>(R.id.iv_switch).isSelected)
    }

    @Test
    fun updateCheckAsksTheServer() {
        server.setLatestVersion("9.9.9", "新功能", false)
        settings().click(R.id.cl_version)
        // 9.9.9 counts as newer, so a NewVersionDialog titled with that version is expected.
        val dialog = awaitValue { ShadowDialog.getLatestDialog() as? NewVersionDialog }
        assertTrue(dialog.isShowing)
        assertEquals("发现新版本 V9.9.9", dialog.findViewById<TextView>(R.id.tv_title).text.toString())

        // Offline the server isn't asked, though it has a newer version.
        val network = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
        // With no active network the check is expected to answer at once with the up-to-date toast
        // and no request, so idle() suffices.
        shadowOf(network as ConnectivityManager).setActiveNetworkInfo(null)
        // Counts the dialogs shown so far, so later checks prove none were added.
        val dialogs = ShadowDialog.getShownDialogs().size
        settings().click(R.id.cl_version)
        idle()
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)

        // Back on Wi-Fi the server is asked again; 1.0.0 is expected to count as current, so the
        // same toast comes after the reply, awaited through the growing toast count.
        shadowOf(network).setActiveNetworkInfo(network.getNetworkInfo(ConnectivityManager.TYPE_WIFI))
        server.setLatestVersion("1.0.0", "当前版本", false)
        val toasts = ShadowToast.shownToastCount()
        settings().click(R.id.cl_version)
        awaitValue { ShadowToast.shownToastCount().takeIf { it > toasts } }
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun aReplyThatComesAfterLeavingSettingsShowsNothing() {
        server.setLatestVersion("9.9.9", "新功能", false)
        // The request goes through a relay that passes it on only once the screen is gone.
        val left = CountDownLatch(1)
        val relay = ServerSocket(0)
        // A daemon thread, so a relay left blocked in accept or await cannot keep the JVM alive;
        // runCatching swallows the socket errors raised once relay is closed.
        thread(isDaemon = true) {
            runCatching {
                relay.accept().use { app ->
                    left.await()
                    // Once the latch opens the relay connects to the server and copies both ways:
                    // a second thread copies app to server while this one copies the reply back.
                    Socket("127.0.0.1", URI(server.url()).port).use { upstream ->
                        thread(isDaemon = true) { runCatching { app.getInputStream().copyTo(upstream.getOutputStream()) } }
                        upstream.getInputStream().copyTo(app.getOutputStream())
                    }
                }
            }
        }
        RetrofitClient.baseUrl = "http://127.0.0.1:${relay.localPort}/"
        val controller = Robolectric.buildActivity(SettingAllActivity::class.java).setup()
        val dialogs = ShadowDialog.getShownDialogs().size
        val toasts = ShadowToast.shownToastCount()
        controller.get().click(R.id.cl_version)
        idle()
        // Destroys the screen while the request still waits in the relay.
        controller.pause().stop().destroy()
        left.countDown()
        // About a second of idling and sleeping gives the late reply time to arrive and any
        // callback time to run.
        repeat(100) { idle(); Thread.sleep(10) }
        relay.close()
        // The late reply must have shown neither a dialog nor a toast.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun agreementPagesOpenByKey() {
        val activity = settings()
        // Each row opens WebActivity; the page is built from the captured intent and must load
        // server.url() plus agreement/ plus that key.
        for ((row, key) in listOf(R.id.cl_user_agreement to "user_agreement", R.id.cl_privacy to "privacy_agreement")) {
            activity.click(row)
            val page = Robolectric.buildActivity(WebActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            assertEquals(server.url() + "agreement/" + key, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
    }

    @Test
    fun deleteAccountClearsSchedulesAndPrefs() {
        // A schedule row and preferences set beforehand, so deletion can be seen to clear them.
        runBlocking { dao.insertSchedule(ScheduleDaoBean().apply { scheduleTitle = "dentist" }) }
        SPUtils.getInstance().put("isNight", true)
        SPUtils.getInstance().put("loginDay", 9)
        AgreementPrefs.setAgreementAccepted(true)
        val activity = settings()

        activity.click(R.id.rl_delete)
        // Deletion asks twice: confirming the first DeleteDialog opens a second one.
        sure(ShadowDialog.getLatestDialog() as DeleteDialog)
        val second = ShadowDialog.getLatestDialog() as DeleteDialog
        assertTrue(second.isShowing)
        sure(second)

        // The toast appears at once, while the rows are deleted asynchronously, hence the wait.
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        awaitValue { runBlocking { dao.queryScheduleAll() }.takeIf { it.isEmpty() } }
        // Advances the looper clock three seconds for the delayed reset and exit.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        // Reads the spUtils file directly instead of through SPUtils.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("spUtils", Context.MODE_PRIVATE)
        assertFalse(prefs.getBoolean("isNight", true))
        // loginDay is expected back at 1, not 0, and isNight at false.
        assertEquals(1, prefs.getInt("loginDay", 0))
        assertFalse(AgreementPrefs.isAgreementAccepted())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun revokeClearsTheAgreementFlag() {
        AgreementPrefs.setAgreementAccepted(true)
        val activity = settings()

        activity.click(R.id.rl_delete_user)
        sure(ShadowDialog.getLatestDialog() as DeleteUserDialog)

        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Right after confirming the flag is still set; only the step three seconds on clears it
        // and finishes the activity.
        assertTrue(AgreementPrefs.isAgreementAccepted())
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertFalse(AgreementPrefs.isAgreementAccepted())
        assertTrue(activity.isFinishing)
    }
}
