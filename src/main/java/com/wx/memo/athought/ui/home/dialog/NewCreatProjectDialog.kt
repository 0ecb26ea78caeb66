/*
 * Shows a dialog for choosing a project icon, a color and a name, or only a color, and passes the
 * choice to a registered listener. The constructor's type sets the mode: type 2 hides the name,
 * icon list and tip and retitles the dialog, while type 1 preselects the first icon and color. Two
 * adapters each show 18 items. The fields level and levelBg hold the 1-based picks, where 0 means
 * nothing is picked, and the click handlers on both lists keep them in step with what the items
 * display. Confirm checks the picks, calls the listener and dismisses.
 */
package com.wx.memo.athought.ui.home.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.wx.memo.athought.R
import com.wx.memo.athought.bean.ProjectListBean
import com.wx.memo.athought.bean.ProjectSelectorColorBean
import com.wx.memo.athought.ui.home.adapter.NewProjectBgAdapter
import com.wx.memo.athought.ui.home.adapter.NewProjectLabelAdapter
import com.wx.memo.athought.utils.ColorUtils

class NewCreatProjectDialog constructor(
    mcontext: Context? = null, var type: Int = 2
) : YNCommonDialog() {
    /**
     * Resolved on first use, which happens in the click handlers after the fragment is attached,
     * so the requireContext fallback has a context to return.
     */
    val mcontext: Context by lazy { mcontext ?: requireContext() }
    /**
     * Holds the 1-based position of the chosen icon, or 0 when none is chosen; levelBg holds the
     * same for the chosen color.
     */
    private var level: Int = 0
    private var levelBg: Int = 0
    private lateinit var mNewProjectListener: NewProjectListener
    private val mAdapter: NewProjectLabelAdapter by lazy { NewProjectLabelAdapter() }
    private var projects: MutableList<ProjectListBean> = arrayListOf()
    private var projectBgs:MutableList<ProjectSelectorColorBean> = arrayListOf()
    private val mAdapterBg: NewProjectBgAdapter by lazy { NewProjectBgAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.dialog_create_new_project
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }

    private fun initProjectBgs() {
        for (index in 1..18) {
            var projectSelectorColorBean = ProjectSelectorColorBean()
            projectSelectorColorBean.iconColorLevel = index
            projectSelectorColorBean.isSelector = false
            projectBgs.add(projectSelectorColorBean)
        }
        // Matches levelBg = 1, which initView sets for any type other than 2, so the highlighted
        // color and the stored pick agree.
        if (type == 1) {
            projectBgs[0].isSelector = true
            mAdapterBg.notifyDataSetChanged()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
        // Restored by the fragment manager, it has lost the caller's listener, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    private fun initProjects() {
        for (index in 1..18) {
            var projectData = ProjectListBean()
            projectData.iconColorLevel = 0
            projectData.iconLevel = index
            projects.add(projectData)
        }
        // Paints the first icon with color level 1, matching the level = 1 and levelBg = 1 that
        // initView set before this call.
        if (type == 1){
            projects?.get(0)?.iconColorLevel = 1
            mAdapter.notifyDataSetChanged()
        }


    }

    private fun initView() {
        if (type == 2){
            requireView().findViewById<EditText>(R.id.et_project_name).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.ry_project).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_color_tip).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_title).text = "选择颜色"
        }else{
            level = 1
            levelBg = 1
        }


        // Starts both lists empty so the two init methods fill exactly 18 items each, even when
        // the view is created again.
        projects = arrayListOf()
        projectBgs = arrayListOf()

        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // If no listener was set, tapping confirm does nothing and the dialog stays open.
            if (::mNewProjectListener.isInitialized) {
                // Checks run in this order: name and icon only in type 1, then color in every
                // mode. The name passed on is the untrimmed text.
                if (requireView().findViewById<EditText>(R.id.et_project_name).text.toString().trim()
                        .isEmpty() && type == 1
                ) {
                    Toast.makeText(mcontext, "项目名称不能为空", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                if (level == 0 && type == 1) {
                    Toast.makeText(mcontext, "请选择一个项目图标", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                if (levelBg == 0) {
                    Toast.makeText(mcontext, "请选择一个颜色", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                mNewProjectListener.comfrimProjectLabel(
                    level,
                    levelBg,
                    requireView().findViewById<EditText>(R.id.et_project_name).text.toString()
                )
                dismiss()
            }

        }

        initProjects()
        requireView().findViewById<RecyclerView>(R.id.ry_project)?.let { recyclerView ->
            recyclerView.adapter = mAdapter
            // Taps on an icon are ignored until a color is picked. For example, with levelBg 3,
            // tapping position 4 clears every icon's color, gives item 4 color level 3 and sets
            // level to 5.
            mAdapter.setOnItemClickListener { adapter, view, position ->
                if (levelBg != 0) {
                    projects?.forEach {
                        it.iconColorLevel = 0
                    }
                    projects?.get(position)?.iconColorLevel = levelBg
                    level = position + 1
                    mAdapter.notifyDataSetChanged()
                }

            }
        }
        mAdapter.setNewInstance(projects)
        initProjectBgs()
        requireView().findViewById<RecyclerView>(R.id.ry_project_bg)?.adapter = mAdapterBg
        // For example, tapping position 2 sets levelBg to 3. If an icon is already chosen, that
        // icon is repainted with the bean's iconColorLevel, which initProjectBgs set to position +
        // 1, so it matches levelBg.
        mAdapterBg.setOnItemClickListener { adapter, view, position ->
            levelBg = position + 1
            projectBgs.forEach {
                it.isSelector = false
            }
            projectBgs.get(position).isSelector = true
            mAdapterBg.notifyDataSetChanged()
            if (level != 0) {
                // The index level-1 converts the 1-based pick back into a list index.
                projects.get(level-1).iconColorLevel = projectBgs.get(position).iconColorLevel.toInt()
                mAdapter.notifyItemChanged(level-1)
            }
        }
        mAdapterBg.setNewInstance(projectBgs)
    }

    /**
     * requireView throws if the dialog's view does not exist, so call this only while the dialog
     * is showing.
     */
    public fun clearProjectName(){
        if (requireView().findViewById<EditText>(R.id.et_project_name) != null){
            requireView().findViewById<EditText>(R.id.et_project_name).setText("")
        }

    }


    fun setNewProjectListener(listener: NewProjectListener) {
        mNewProjectListener = listener
    }

    fun updateSelector(monthViewBackground : String) {
        // This is a no-op before initView fills the color list. The key must exist in
        // ColorUtils.colorLevels or the `!!` throws.
        if (projectBgs != null && projectBgs!!.size > 0) {
            val colorLevel = ColorUtils.colorLevels.get(monthViewBackground)!!.toInt()
            levelBg = colorLevel
            // Color level 0 maps to index 0. Any other level n maps to index n - 1.
            projectBgs.get(if (colorLevel != 0) colorLevel - 1 else colorLevel).isSelector = true
            mAdapterBg.notifyDataSetChanged()
        }
    }

    /**
     * Receives the 1-based icon and color levels and the raw name text. In type 2, the level
     * passed is 0.
     */
    interface NewProjectListener {
        fun comfrimProjectLabel(level: Int, levelBg: Int, projectName: String)

    }
}
