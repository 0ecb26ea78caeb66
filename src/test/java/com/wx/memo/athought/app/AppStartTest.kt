/*
 * Checks what the manifest's Application sets up at start: the Koin wiring of the schedule view
 * model, the YSky configs, the static context and the JPush init flag. It also checks a few pieces
 * that depend on that setup: the manage-space screen, the wake receiver's report, the stored
 * agreement flag and the coroutine service loaders.
 */
package com.wx.memo.athought.app

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.config.AgreementPrefs
import com.talrevo.base.YSky
import com.wx.memo.athought.AppTest
import com.wx.memo.athought.R
import com.wx.memo.athought.receiver.WakedReceiver
import com.wx.memo.athought.ui.ManageSpaceActivityScanKJ
import com.wx.memo.athought.vm.ScheduleModelKJ
import kotlinx.coroutines.InternalCoroutinesApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.ServiceIterators

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {

    @Test
    fun manifestApplicationStartsKoinAndTheSdks() {
        val app = RuntimeEnvironment.getApplication() as AthoughtApplication
        val model = KoinContextHandler.get().get<ScheduleModelKJ>()

        // === checks identity: the model must hold the very repository Koin hands out.
        assertTrue(model.scheduleRepository === KoinContextHandler.get().get<app.data.repo.ScheduleRepository>())
        assertEquals("ynbj", YSky.getConfigs().appSource)
        assertEquals("official", YSky.getConfigs().appChannel)
        assertEquals("1.0.0", YSky.getConfigs().appVersion)
        assertEquals(app, AthoughtApplication.CONTEXT)
        assertTrue(cn.jpush.android.api.JPushInterface.isInited())
    }

    @Test
    fun manageSpaceActivityShowsItsLayout() {
        val activity = Robolectric.buildActivity(ManageSpaceActivityScanKJ::class.java).setup().get()
        // The first child of android.R.id.content is the root of the inflated layout. Its first
        // child must be a TextView, or the cast fails.
        val layout = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup

        assertEquals(activity.getString(R.string.manage_space), (layout.getChildAt(0) as TextView).text)
    }

    @Test
    fun wakeReportsTheActivity() {
        val app = RuntimeEnvironment.getApplication() as AthoughtApplication
        // Cleared first, so the list holds only what the receiver adds.
        YSky.getReports().clear()

        // The receiver is called directly, with no broadcast dispatch, and must add exactly the
        // single report "1".
        WakedReceiver().onReceive(app, Intent("cn.jpush.android.intent.WakedReceiver").putExtra("wakeType", 2))

        assertEquals(listOf("1"), YSky.getReports())
    }

    @Test
    fun agreementFlagIsKept() {
        // Writing true and then false means a fixed default value can't pass both reads.
        AgreementPrefs.setAgreementAccepted(true)
        assertTrue(AgreementPrefs.isAgreementAccepted())
        AgreementPrefs.setAgreementAccepted(false)
        assertFalse(AgreementPrefs.isAgreementAccepted())
    }

    @Test
    @OptIn(InternalCoroutinesApi::class)
    fun serviceIteratorsGiveTheAndroidMainDispatcher() {
        // next() takes only the first entry of each loader, so these Android classes must come
        // first in iteration order.
        assertEquals("kotlinx.coroutines.android.AndroidDispatcherFactory",
            ServiceIterators.loadMainDispatcherFactories().next().javaClass.name)
        assertEquals("kotlinx.coroutines.android.AndroidExceptionPreHandler",
            ServiceIterators.loadExceptionHandlers().next().javaClass.name)
    }
}
