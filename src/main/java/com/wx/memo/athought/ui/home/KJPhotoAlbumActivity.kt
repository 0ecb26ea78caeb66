/*
 * Lists the device's image paths in a grid adapter, caps how many can be ticked and returns the
 * ticked paths. initView computes the cap from the caller's extra and wires the back, tick and
 * confirm handlers; initData checks the read permission for the running SDK and either loads at
 * once or asks, with onRequestPermissionsResult loading on a grant. The chosen list is always
 * recomputed from the adapter's items, so the count label and the returned paths agree with the
 * ticks shown.
 */
package com.wx.memo.athought.ui.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.wx.memo.athought.R
import com.wx.memo.athought.bean.DDPhotoAlbumBean
import com.wx.memo.athought.ui.base.BaseActivity
import com.wx.memo.athought.ui.home.adapter.DDZmChoosePictureAdapter
import com.wx.memo.athought.ui.home.dialog.ZmPermissionsTipDialogZm
import com.wx.memo.athought.utils.StatusBarUtil

/**
 * 相册: the device's images (MediaStore), newest first. The caller passes the size of its image
 * list, the add tile included, as "isSelectorqNumber"; that list holds six cells at most, so the
 * user may choose the rest. "完成" returns the chosen paths as "photos" with result 101.
 */
class KJPhotoAlbumActivity : BaseActivity() {

    /**
     * Created on first use in initView; it holds the items and their isChoose flags, which
     * chosen() reads.
     */
    private val mAdapter by lazy { DDZmChoosePictureAdapter(this) }
    private var limit = 0

    override fun setLayoutId() = R.layout.activity_photo_album

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPadding(this, findViewById(R.id.rl_top))
        // The cap is 6 minus the caller's count: an extra of 3 allows 3 more, and a missing extra
        // counts as 1, allowing 5.
        limit = MAX_CELLS - intent.getIntExtra("isSelectorqNumber", 1)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_photos).adapter = mAdapter
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_choose) {
                // A ticked item skips the cap check; an unticked one is refused once chosen() has
                // reached the cap.
                if (!mAdapter.data[position].isChoose && chosen().size >= limit) {
                    Toast.makeText(this, "最多只能选择${limit}张", Toast.LENGTH_SHORT).show()
                } else {
                    mAdapter.updateItems(position)
                    updateCount()
                }
            }
        }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // Copied into an ArrayList because putStringArrayListExtra takes that type; an empty
            // selection still returns 101.
            setResult(101, Intent().putStringArrayListExtra("photos", ArrayList(chosen())))
            finish()
        }
        updateCount()
    }

    override fun initData() {
        // From API 33 images are read under READ_MEDIA_IMAGES; earlier versions use
        // READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(permission), REQUEST_READ)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, as a single permission was asked for; an empty array,
        // as from a cancelled request, counts as denied.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            loadImages()
        } else {
            // Denied: the tip offers the app's settings page, where the user can allow it.
            val tip = ZmPermissionsTipDialogZm(this)
            tip.setOnSelectButtonListener(object : ZmPermissionsTipDialogZm.OnSelectQuitListener {
                override fun sure() {
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
                }
            })
            tip.show()
        }
    }

    private fun loadImages() {
        val photos = mutableListOf<DDPhotoAlbumBean>()
        // Only the file-path column, newest added first; a null cursor leaves the list empty, and
        // use closes the cursor when done.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use {
            while (it.moveToNext()) {
                // Rows with no path are skipped.
                it.getString(0)?.let { path -> photos.add(DDPhotoAlbumBean(path)) }
            }
        }
        mAdapter.setNewInstance(photos)
    }

    private fun chosen() = mAdapter.data.filter { it.isChoose }.map { it.path }

    private fun updateCount() {
        // Shows chosen over cap, e.g. 完成(2/5).
        findViewById<TextView>(R.id.tv_confirm).text = "完成(${chosen().size}/$limit)"
    }

    companion object {
        private const val MAX_CELLS = 6
        private const val REQUEST_READ = 1
    }
}
