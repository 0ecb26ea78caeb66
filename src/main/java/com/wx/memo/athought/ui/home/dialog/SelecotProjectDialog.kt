/*
 * Shows a bottom dialog where the user picks one project from five fixed entries followed by saved
 * custom ones, and can add or delete custom entries. The projects list feeds the adapter and is
 * changed in place by item clicks, the creation dialog and updateProject, each change followed by
 * notifyDataSetChanged. Confirm copies the checked entry into projectListBean, and every dismiss
 * hands that value to the DismissListener. Custom entries are persisted through ProjectListUtils,
 * which also supplies them when the list is first built.
 */
package com.wx.memo.athought.ui.home.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.wx.memo.athought.R
import com.wx.memo.athought.bean.ProjectListBean
import com.wx.memo.athought.ui.home.adapter.ProjectListAdapter
import com.wx.memo.athought.utils.ProjectListUtils
import com.wx.memo.athought.utils.RxUtils
import com.wx.memo.athought.utils.ToastUtils

/**
 * projectListBean holds both the project to mark when the list is built and, after confirm, the
 * chosen one.
 */
class SelecotProjectDialog(
    mcontext: Context? = null,
    var projectListBean: ProjectListBean? = null
) : YNCommonDialog() {
    /**
     * Prefers the constructor context, otherwise requireContext(), which throws if read while the
     * dialog is not attached.
     */
    val mcontext: Context by lazy { mcontext ?: requireContext() }

    private var mListener: DismissListener? = null
    private var newCreatProjectDialog: NewCreatProjectDialog? = null;
    /**
     * Filled only by initProjects and changed in place afterwards, so the adapter and the handlers
     * below address the same entries by index.
     */
    private var projects: MutableList<ProjectListBean> = mutableListOf()
    private val mAdapter by lazy { ProjectListAdapter() }

    private fun initProjects() {
        // Built only while empty, so a reused instance keeps added entries and marks. History goes
        // in first, then the five fixed entries are inserted at 0 to 4 ahead of it; with two saved
        // entries the list holds seven, with history at 5 and 6.
        if (projects.size == 0) {
            projects.addAll(ProjectListUtils.getHistoryList())
            projects.add(0, ProjectListBean("无", 0, 0, true))
            projects.add(1, ProjectListBean("工作", 1, 18))
            projects.add(2, ProjectListBean("生活", 2, 6))
            projects.add(3, ProjectListBean("购物", 3, 14))
            projects.add(4, ProjectListBean("旅行", 4, 3))
        }
        projectListBean?.run {
            // A project with an empty name or level 0 leaves the current marks as they are.
            // Otherwise every mark is cleared and the first entry of that name, if any, is checked.
            if (projects.size > 0 && (!projectName.isNullOrEmpty() && iconLevel != 0)) {
                projects.forEach { it.isCheck = false }
                projects.forEachIndexed { index, projectListBean ->
                    projects.get(index).isCheck = false
                    if (projects.get(index).projectName.equals(projectName)) {
                        projects[index].isCheck = true
                        // forEachIndexed is inline, so this return leaves initProjects at the
                        // first match.
                        return
                    }
                }
            }
        }
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener({ dismiss() })
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener({
            if (projects.size > 0) {
                // Takes the first checked entry; if none is checked the previous projectListBean
                // stays, and only when that is null does the toast show and the dialog stay open.
                for (index in 0 until projects.size) {
                    if (projects[index].isCheck) {
                        projectListBean = projects[index]
                        break
                    }
                }
                projectListBean ?: run {
                    Toast.makeText(mcontext, "请选择项目", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                dismiss()
            }
        })
        initProjects()
        requireView().findViewById<RecyclerView>(R.id.ry_project)?.run {
            adapter = mAdapter
            mAdapter.setNewInstance(projects)
        }
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_custom), object : RxUtils.OnEvent {
            override fun onEventClick() {
                ProjectListUtils.getHistoryList()?.run {
                    // Exactly ten saved entries blocks creating another; the count is read from
                    // storage on each click.
                    if (size == 10) {
                        ToastUtils.showLong("自定义已达上限")
                        return
                    }
                }
                // Created once and reused; its listener is set again on every open.
                newCreatProjectDialog ?: run {
                    newCreatProjectDialog = NewCreatProjectDialog(mcontext, 1)
                }
                newCreatProjectDialog?.run {
                    setNewProjectListener(object : NewCreatProjectDialog.NewProjectListener {
                        override fun comfrimProjectLabel(
                            id: Int,
                            iconLevel: Int,
                            projectName: String
                        ) {
                            // The new entry is appended already checked after all others are
                            // cleared, so the selection moves to it.
                            if (projects.size > 0) {
                                for (index in 0 until projects.size) {
                                    projects.get(index).isCheck = false
                                }
                            }
                            val currentTime = System.currentTimeMillis()
                            val projectListBean = ProjectListBean(
                                projectName,
                                id,
                                iconLevel,
                                true,
                                currentTime
                            )
                            projects.add(projectListBean)
                            mAdapter.notifyDataSetChanged()
                            // A second copy with isCheck false is stored, so saved history carries
                            // no check mark; both copies share currentTime.
                            val bean = ProjectListBean(
                                projectName,
                                id,
                                iconLevel,
                                false,
                                currentTime
                            )
                            //缓存
                            ProjectListUtils.insertHistory(bean)
                        }
                    })
                    // showNow commits at once, so the child dialog is added before
                    // clearProjectName runs.
                    showNow(this@SelecotProjectDialog.childFragmentManager, "newCreatProjectDialog")
                    clearProjectName()
                }
            }
        })

        // Tapping an item marks only that position; delete removes the entry from storage, then
        // from the list.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_item_line_l) {
                for (index in 0 until projects.size) {
                    projects.get(index).isCheck = false
                }
                projects[position].isCheck = true
                mAdapter.notifyDataSetChanged()
            }
            if (view.id == R.id.ll_delete) {
                ProjectListUtils.deleteHistory(projects.get(position))
                projects.removeAt(position)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Reports projectListBean, possibly null, on every close, including cancel.
     */
    override fun dismiss() {
        if (mListener != null) {
            mListener!!.onDismiss(projectListBean)
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.bottom_dialog)
        // Restored by the fragment manager, it has lost the caller's listener, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    fun setDismissListener(listener: DismissListener) {
        this.mListener = listener
    }

    /**
     * Before the view is built projects is empty, so only the reference is stored; afterwards only
     * a null or empty project changes the marks.
     */
    fun updateProject(projectListBean: ProjectListBean?) {
        this.projectListBean = projectListBean
        // Fall back to the first entry when no project, or an empty one, is given
        if (projects.size > 0 && ((projectListBean != null && projectListBean.projectName.isNullOrEmpty() && projectListBean.iconLevel == 0) || this.projectListBean == null)) {
           for (index in 0 until projects.size){
               projects[index].isCheck = false
           }
            projects[0].isCheck = true
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    interface DismissListener {
        fun onDismiss(project: ProjectListBean?)
    }

    override fun getLayoutId() = R.layout.dialog_project

}
