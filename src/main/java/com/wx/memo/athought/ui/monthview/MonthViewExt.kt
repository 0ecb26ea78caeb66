package com.wx.memo.athought.ui.monthview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The names the month pages call on the refresh layout and for their view model.
 */

/** Pull to refresh on or off (MonthViewFragment turns it on before it listens). */
fun SmartRefreshLayout.糴龘鼕籲(enabled: Boolean): RefreshLayout = setEnableRefresh(enabled)

/** Ends the pull-to-refresh indicator (MonthViewFragment's onRefresh). */
fun SmartRefreshLayout.蠶鱅鼕(): RefreshLayout = finishRefresh()

/** owner's view model of class clazz from Koin. */
fun <T : ViewModel> createViewModel(
    owner: ViewModelStoreOwner, clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?
): T = owner.getViewModel(clazz, qualifier, parameters)
