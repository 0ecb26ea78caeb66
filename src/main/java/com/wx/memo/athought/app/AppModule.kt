/*
 * Koin module: one shared ScheduleRepository, injected into each ScheduleModelKJ view model.
 */
package com.wx.memo.athought.app

import app.data.repo.ScheduleRepository
import com.wx.memo.athought.vm.ScheduleModelKJ
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    single { ScheduleRepository() }
    viewModel { ScheduleModelKJ(get()) }
}
