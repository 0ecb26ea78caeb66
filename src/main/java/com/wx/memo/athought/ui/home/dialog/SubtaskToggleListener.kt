/*
 * Toggles the subtask section of BottomScheduleCreateDialog on each click and, when the dialog
 * holds child tasks, makes their list visible. The list is bound to childTaskAdapter only while it
 * is hidden. Binding also installs a delete handler that edits dialog.childTasks in place and
 * keeps the count label and subtask icon in step with the remaining size.
 */
package com.wx.memo.athought.ui.home.dialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wx.memo.athought.R

class SubtaskToggleListener(val dialog: BottomScheduleCreateDialog) : View.OnClickListener{
  override fun onClick(v: View?) {
    dialog.retoreView()
    if (dialog.requireView().findViewById<LinearLayout>(R.id.ll_subtask).visibility == View.GONE) {
      dialog.requireView().findViewById<LinearLayout>(R.id.ll_subtask).visibility = View.VISIBLE
    } else {
      dialog.requireView().findViewById<LinearLayout>(R.id.ll_subtask).visibility = View.GONE
    }
    if (dialog.childTasks != null && dialog.childTasks!!.size > 0) {
      dialog.showSoft(0)
      // A hidden list is rebound with the current childTasks before it is shown; a list that is
      // already visible is left as it is.
      if (dialog.requireView().findViewById<RecyclerView>(R.id.rv_task).visibility == View.GONE) {
        dialog.requireView().findViewById<RecyclerView>(R.id.rv_task).adapter = dialog.childTaskAdapter
        dialog.childTaskAdapter.setNewInstance(dialog.childTasks)
        dialog.childTaskAdapter.setOnItemChildClickListener { adapter, view, position ->
          if (view!!.id == R.id.iv_delete_event) {
            dialog.childTasks?.apply {
              this.removeAt(position)
              // Removing the last task hides the count and the list and sets the write-task icon;
              // with three tasks, one delete sets the count to 2.
              if (this.size == 0) {
                dialog.requireView().findViewById<TextView>(R.id.tv_child_task_number).visibility = View.GONE
                dialog.requireView().findViewById<RecyclerView>(R.id.rv_task).visibility = View.GONE
                dialog.requireView().findViewById<ImageView>(R.id.iv_subtask)
                  .setImageResource(R.mipmap.icon_write_task)
              } else {
                dialog.requireView().findViewById<TextView>(R.id.tv_child_task_number).text = this.size.toString()
              }
            }
            dialog.childTaskAdapter.notifyDataSetChanged()

          }
        }
        dialog.requireView().findViewById<RecyclerView>(R.id.rv_task).visibility = View.VISIBLE
      } else {
        dialog.requireView().findViewById<RecyclerView>(R.id.rv_task).visibility = View.VISIBLE
      }
    }
  }

}
