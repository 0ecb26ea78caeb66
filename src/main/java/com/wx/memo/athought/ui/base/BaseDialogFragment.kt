/*
 * Base for the app's dialogs: subclasses supply the layout, width ratio, title flag, enter
 * animation and cancelability, and this class applies them across the fragment lifecycle.
 * onCreateView drops the title and inflates the layout, onStart sizes the window from the stored
 * display metrics, and onViewCreated hands the view to the subclass and starts the enter
 * animation. show, dismiss and onDismiss share the isShown flag under DIALOG_LOCK, so the dialog
 * is not added again while it counts as shown. When state is saved, the host fragment manager's
 * noteStateNotSaved is called by reflection, with the lookup cached.
 */
package com.wx.memo.athought.ui.base

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * 作用：所有弹框的基类
 */
abstract class BaseDialogFragment : DialogFragment() {

    var mDialogListener: DialogListener? = null

    var dm: DisplayMetrics? = null
    var width: Int = 0
    var widthScale = 1f
    lateinit var mRootView: View
    /**
     * Private monitor for isShown; JVM monitors are reentrant, so show can call dismiss while
     * already holding it.
     */
    private val DIALOG_LOCK = Any()

    /**
     * True while show() considers this dialog added; read and written only under DIALOG_LOCK in
     * show, dismiss and onDismiss (a close by back or an outside tap skips dismiss).
     */
    private var isShown = false


    /**
     * fragmentMgr is filled on the first lookup and noteStateNotSavedMethod once the method is
     * found; only when both are non-null are they reused directly.
     */
    var fragmentMgr: Any? = null
    var noteStateNotSavedMethod: Method? = null

    /**
     * Simple class names that stop the superclass climb in invokeFragmentManagerNoteStateNotSaved;
     * a match must be exact.
     */
    val activityClassName = arrayOf("Activity", "FragmentActivity")


    abstract fun getLayoutId(): Int//设置弹框的布局id

    abstract fun getGravity(): Int//设置Gravity属性

    abstract fun getX(): Int//设置x坐标

    abstract fun getY(): Int//设置y坐标

    abstract fun animIn(): Int//进入动画

    abstract fun animOut(): Int//消失动画

    abstract fun setWidthScale(): Float//设置弹框宽度比例

    abstract fun hasTitle(): Boolean//去除弹框头部标题

    abstract fun dimAmountIsZero(): Boolean//设置窗口的模糊程度

    abstract fun dismissDialog()

    abstract override fun isCancelable(): Boolean

    abstract fun viewCreated(v: View, savedInstanceState: Bundle?)



    interface DialogListener {

        /**
         * 点击确定的时候执行 不需输入
         */
        fun onConfirm()

        /**
         * 点击确定的时候执行 存在输入布局
         */
        fun onInputConfirm(vararg result: String)

        /**
         * 点击取消的时候的执行 可为null
         */
        fun onCancel()


        /**
         * 头像加载完成后回调  不需要可空
         */
        fun onLoadImgSuccess()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!hasTitle() && dialog != null) {//去掉弹框头部标题
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        }
        // Set on every path: a non-zero width scale in onStart relies on it.
        dm = activity!!.resources.displayMetrics
        // A layout id of 0 aborts creation with a RuntimeException instead of inflating.
        if (getLayoutId() == 0) {
            throw RuntimeException("需要设置布局文件")
        }
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {

            val window = dialog!!.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))//设置背景颜色

                // Example: with widthScale 0.8 and widthPixels 1080 the window width is 864; a
                // scale of 0 leaves it at WRAP_CONTENT.
                widthScale = setWidthScale()
                width = if (widthScale == 0f) {
                    WindowManager.LayoutParams.WRAP_CONTENT
                } else {
                    (dm!!.widthPixels * widthScale).toInt()
                }
                val params = window.attributes
                params.width = width

                window.attributes = params
            }
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewCreated runs before mRootView is assigned, so on first creation a subclass must not
        // read mRootView inside viewCreated.
        viewCreated(view, savedInstanceState)
        mRootView = view
        if (animIn() != 0) {
            mRootView.startAnimation(AnimationUtils.loadAnimation(activity, animIn()))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after the superclass has saved state; any failure inside is swallowed, so saving
        // never fails because of it.
        invokeFragmentManagerNoteStateNotSaved()
    }


    /**
     * 关闭弹框，关闭失败时仍视为显示中
     */
    override fun dismiss() {
        synchronized(DIALOG_LOCK) {
            var stillShown = true
            try {
                // If this throws, isShown stays true, and a later show will skip adding the
                // dialog.
                super.dismissAllowingStateLoss()
                stillShown = false
            } catch (ex: Exception) {
            }
            isShown = stillShown
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        synchronized(DIALOG_LOCK) {
            isShown = false
        }
    }

    fun show(manager: FragmentManager) {
        setCancelable(isCancelable())
        synchronized(DIALOG_LOCK) {
            //先移除
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
            if (!isShown) {
                try {
                    if (isAdded()) {
                        dismiss();
                    }
                    // Re-checked after a dismiss: the add happens only if the fragment is no
                    // longer added, and every subclass uses the same tag, BaseDialogFragment.
                    if (!isAdded()) {
                        val ft = manager.beginTransaction();
                        ft.add(this, "BaseDialogFragment");
                        ft.commitAllowingStateLoss();
                        // Set as soon as the add is committed, before the dialog appears; an
                        // exception anywhere in this block clears it instead.
                        isShown = true;
                    }
                } catch (ex: Exception) {
                    isShown = false;
                }
            }
        }
    }


    fun setOnDialogListener(dialogListener: DialogListener?) {
        this.mDialogListener = dialogListener
    }

    /**
     * Walks from the object's class up through its superclasses and returns the first declared
     * method of any visibility with this name and these parameter types. Lookup failures are
     * ignored, and null comes back once Object is reached.
     */
    open fun getDeclaredMethod(`object`: Any, methodName: String, vararg parameterTypes: Class<*>): Method? {
        var clazz: Class<*> = `object`.javaClass
        while (clazz != Any::class.java) {
            try {
                return clazz.getDeclaredMethod(methodName, *parameterTypes)
            } catch (e: Exception) {
            }

            clazz = clazz.superclass
        }

        return null
    }

    @Throws(NoSuchFieldException::class)
    open fun prepareField(c: Class<*>, fieldName: String): Field {
        var f: Field? = null
        try {
            f = c.getDeclaredField(fieldName)
            f!!.isAccessible = true
        } finally {
            c.superclass
        }
        return f!!
    }

    /**
     * Calls the FragmentManagers private method `noteStateNotSaved`.
     */
    open fun invokeFragmentManagerNoteStateNotSaved() {
        //For post-Honeycomb devices
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return
        }
        try {
            var nsnsMethod: Method? = noteStateNotSavedMethod
            var fragmentMgr: Any? = this.fragmentMgr
            if (nsnsMethod != null && fragmentMgr != null) {
                nsnsMethod.invoke(fragmentMgr)
                return
            }

            // Starts from the superclass, so the activity's own class is never checked, even if
            // its simple name matches.
            var c: Class<*> = activity!!.javaClass
            // Climbs the host activity's superclasses until one whose simple name is exactly
            // Activity or FragmentActivity.
            do {
                c = c.superclass
            } while (activityClassName[0] != c.simpleName && activityClassName[1] != c.simpleName)

            val fragmentMgrField = prepareField(c, "mFragments")

            fragmentMgr = fragmentMgrField.get(activity)
            this.fragmentMgr = fragmentMgr
            // If the field value or the method is null, nothing is invoked and the next call
            // repeats the whole lookup.
            nsnsMethod = fragmentMgr?.let { getDeclaredMethod(it, "noteStateNotSaved") }
            noteStateNotSavedMethod = nsnsMethod
            if (nsnsMethod != null) {
                nsnsMethod.invoke(fragmentMgr)
            }
        } catch (ex: Exception) {
        }
    }


    fun showDialog(fragmentManager: FragmentManager) {
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.findFragmentByTag(tag)?.let { transaction.remove(it) }
        transaction.addToBackStack(null)
        // Display goes through show, which handles removal, the isShown check and the add itself.
        show(fragmentManager)
    }
}
