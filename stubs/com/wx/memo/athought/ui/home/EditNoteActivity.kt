package com.wx.memo.athought.ui.home

import androidx.appcompat.app.AppCompatActivity

/**
 * TEMPORARY placeholder, not a stand-in for outside code: HomeFragment names EditNoteActivity
 * (a row tap opens it), while the real src/main/java/.../ui/home/EditNoteActivity.kt stays out of
 * the build until issue 6 (pom.xml's exclude list). Delete this file when that one comes in.
 */
class EditNoteActivity : AppCompatActivity()
