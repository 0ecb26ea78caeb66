/*
 * Hosts four bottom tabs whose fragments share the ll_content container and are switched by hide
 * and show rather than replace. initView runs setDefaultFragment to pick up restored fragments and
 * show Home. initData then wires each tab's click to the same sequence: reset every tab's icon and
 * text color, hide every known fragment, create and add the chosen fragment on its first visit or
 * show it otherwise, mark that tab selected, and commit. The four fragment fields are that shared
 * state, so each tab's fragment is built at most once per activity instance. Back needs two
 * presses within two seconds to finish.
 */
package com.wx.memo.athought.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.base.BaseActivity
import com.wx.memo.athought.ui.clock.ClockFragment
import com.wx.memo.athought.ui.home.HomeFragment
import com.wx.memo.athought.ui.mine.MineFragment
import com.wx.memo.athought.ui.monthview.MonthViewFragment

/**
 * 作用：主页面
 */
class MainActivity : BaseActivity() {

    /**
     * Zero at start, so the first back press always counts as more than two seconds after the last
     * one and only shows the toast.
     */
    private var firstTime: Long = 0//第一次点击时间

    /**
     * Each field stays null until its tab is first opened or setDefaultFragment finds it among
     * restored fragments; hideFragment skips null ones.
     */
    var clockFragment: ClockFragment? = null
    var homeFragment: HomeFragment? = null
    var monthViewFragment: MonthViewFragment? = null
    var mineFragment: MineFragment? = null


    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }


    /**
     * BaseActivity calls this before initData, so Home is on screen before any tab listener
     * exists.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setDefaultFragment()
    }


    /**
     * 设置默认展示的页面
     */
    private fun setDefaultFragment() {
        // A recreated activity gets its tab fragments back from the manager; they are taken up
        // again, so nothing is added twice and hideFragment reaches them. Home is created and
        // added only when none came back, so the first tap on tab one finds it non-null and only
        // shows it.
        for (fragment in supportFragmentManager.fragments) when (fragment) {
            is HomeFragment -> homeFragment = fragment
            is MonthViewFragment -> monthViewFragment = fragment
            is ClockFragment -> clockFragment = fragment
            is MineFragment -> mineFragment = fragment
        }
        findViewById<ImageView>(R.id.iv_one)!!.setImageResource(R.mipmap.tab_home_selected)
        findViewById<TextView>(R.id.tv_one)!!.setTextColor(
            resources.getColor(R.color.tab_text_selected)
        )
        val transaction = supportFragmentManager.beginTransaction()
        // Home is the first fragment in ll_content; the other tabs are added into the same
        // container and toggled with hide/show. After a restore Home is shown again, as its tab is.
        hideFragment(transaction)
        if (homeFragment == null) {
            homeFragment = HomeFragment()
            transaction.add(R.id.ll_content, homeFragment!!)
        } else {
            transaction.show(homeFragment!!)
        }
        transaction.commit()
    }




    /**
     * The four listeners differ only in their ids, drawables and fragment field; a new tab needs
     * its own block plus entries in hideFragment, updateDefault and the loop in
     * setDefaultFragment.
     */
    override fun initData() {
        findViewById<LinearLayout>(R.id.ll_one)!!.setOnClickListener {
            // Resetting all tabs comes before the selected styling below; in the other order the
            // reset would overwrite the chosen tab's icon and color.
            updateDefault()
            val transaction = supportFragmentManager.beginTransaction()
            // Hiding every fragment, including the one about to be shown, and then showing the
            // chosen one in the same transaction leaves only that fragment visible; tapping the
            // current tab again ends with it still shown.
            hideFragment(transaction)
            if (homeFragment == null) {
                // First visit only: the new instance is kept in the field, so later taps reach the
                // else branch and reuse it.
                homeFragment = HomeFragment()
                transaction.add(R.id.ll_content, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            findViewById<ImageView>(R.id.iv_one)!!.setImageResource(R.mipmap.tab_home_selected)
            findViewById<TextView>(R.id.tv_one)!!.setTextColor(
                resources.getColor(R.color.tab_text_selected)
            )
            transaction.commit()

        }

        findViewById<LinearLayout>(R.id.ll_two)!!.setOnClickListener {
            updateDefault()
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            if (monthViewFragment == null) {
                monthViewFragment = MonthViewFragment()
                transaction.add(R.id.ll_content, monthViewFragment!!)
            } else {
                transaction.show(monthViewFragment!!)
            }
            findViewById<ImageView>(R.id.iv_two)!!.setImageResource(R.mipmap.tab_month_selected)
            findViewById<TextView>(R.id.tv_two)!!.setTextColor(
                resources.getColor(R.color.tab_text_selected)
            )
            transaction.commit()
        }

        findViewById<LinearLayout>(R.id.ll_three)!!.setOnClickListener {
            updateDefault()

            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            if (clockFragment == null) {
                clockFragment = ClockFragment()
                transaction.add(R.id.ll_content, clockFragment!!)
            } else {
                transaction.show(clockFragment!!)
            }
            findViewById<ImageView>(R.id.iv_three)!!
                .setImageResource(R.mipmap.tab_clock_selected)
            findViewById<TextView>(R.id.tv_three)!!.setTextColor(
                resources.getColor(R.color.tab_text_selected)
            )
            transaction.commit()
        }

        findViewById<LinearLayout>(R.id.ll_four)!!.setOnClickListener {
            updateDefault()
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            if (mineFragment == null) {
                mineFragment = MineFragment()
                transaction.add(R.id.ll_content, mineFragment!!)
            } else {
                transaction.show(mineFragment!!)
            }
            findViewById<ImageView>(R.id.iv_four)!!.setImageResource(R.mipmap.tab_mine_selected)
            findViewById<TextView>(R.id.tv_four)!!.setTextColor(
                resources.getColor(R.color.tab_text_selected)
            )
            transaction.commit()
        }
    }

    /**
     * Adds a hide for every non-null tab fragment to the caller's transaction without committing;
     * the caller commits after adding its own show or add.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (monthViewFragment != null) {
            transaction.hide(monthViewFragment!!)
        }
        if (clockFragment != null) {
            transaction.hide(clockFragment!!)
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment!!)
        }

    }

    /**
     * 将所有底部标签恢复为未选中状态
     */
    private fun updateDefault() {
        findViewById<TextView>(R.id.tv_one)!!.setTextColor(
            resources.getColor(R.color.tab_text_normal)
        )
        findViewById<TextView>(R.id.tv_two)!!.setTextColor(
            resources.getColor(R.color.tab_text_normal)
        )
        findViewById<TextView>(R.id.tv_three)!!.setTextColor(
            resources.getColor(R.color.tab_text_normal)
        )
        findViewById<TextView>(R.id.tv_four)!!.setTextColor(
            resources.getColor(R.color.tab_text_normal)
        )

        findViewById<ImageView>(R.id.iv_one)!!
            .setImageResource(R.mipmap.tab_home_normal)
        findViewById<ImageView>(R.id.iv_two)!!
            .setImageResource(R.mipmap.tab_month_normal)
        findViewById<ImageView>(R.id.iv_three)!!
            .setImageResource(R.mipmap.tab_clock_normal)
        findViewById<ImageView>(R.id.iv_four)!!.setImageResource(R.mipmap.tab_mine_normal)
    }


    /**
     * 再次按返回键 退出app
     */
    override fun onBackPressed() {
        val curTime = System.currentTimeMillis()
        // Example: a press at time t shows the toast and stores t; another at t+1500 finishes,
        // while one at t+2500 shows the toast again and moves the window to start at t+2500.
        if (curTime - firstTime > 2000) {
            Toast.makeText(this@MainActivity, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = curTime
        } else {
            // The activity is finished directly on the second press; the default back handling is
            // never called here.
            this@MainActivity.finish()
        }
    }



}
