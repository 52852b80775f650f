/*
 * Switches the chat room screen between a lock overlay and the player control bar. A tap on the
 * close-lock icon flips the state view model's isLockScreenMode value, and an observer of that
 * value picks showLockMode or showPlayerMode. A second observer shows the left button container
 * only while isFullScreen is true. The lateinit views are only assigned when chatActivity is
 * non-null in onCreate.
 */
package com.tencent.chat_room.slices

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.tencent.chat_room.R
import com.tencent.kit.dsl.setVisibleOrGone
import com.tencent.wgx.utils.click.SafeClickListener

class LockSlice : BaseChatRoomSlice() {
    private lateinit var lockLayout: FrameLayout
    private lateinit var mPlayerControlBar: ViewGroup

    override fun onCreate() {
        super.onCreate()
        chatActivity?.apply {
            lockLayout = findViewById(R.id.lock_layout)
            mPlayerControlBar = findViewById(R.id.controller_bar)
            val fullScreenBtnContainer:LinearLayout = findViewById(R.id.chat_room_left_btn_container)
            val closeLock:ImageView = findViewById(R.id.close_lock_entry)
            closeLock.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A null value counts as false, so the first tap posts true.
                    val value = stateViewModel?.isLockScreenMode?.value ?: false
                    // postValue only schedules the change; the visible switch happens later in the
                    // observer below, not in this listener.
                    stateViewModel?.isLockScreenMode?.postValue(!value)
                }
            } )
            stateViewModel?.isFullScreen?.observe(this, LockVisibilityObserver(fullScreenBtnContainer))
            stateViewModel?.isLockScreenMode?.observe(this, object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    if (t == true) {
                        showLockMode()
                    } else {
                        showPlayerMode()
                    }
                }

            })
        }

    }

    private fun showLockMode() {
        mPlayerControlBar.visibility = View.GONE
        lockLayout.visibility = View.VISIBLE
    }

    private fun showPlayerMode() {
        lockLayout.visibility = View.GONE
        // Runs on every unlock, so the listener below is set again each time. Unlike the
        // close-lock toggle, it always posts false.
        mPlayerControlBar.visibility = View.VISIBLE
        chatActivity?.apply {
            // Looked up as nullable, so a layout without this icon is skipped rather than failing.
            val openLock: ImageView? = findViewById(R.id.open_lock_entry)
            openLock?.setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(v: View) {
                    stateViewModel?.isLockScreenMode?.postValue(false)
                }
            })
        }
    }

    /**
     * Nested private class with no reference to the slice; a null value hides the layout the same
     * as false.
     */
    private class LockVisibilityObserver(private val layout: LinearLayout) : Observer<Boolean> {
        override fun onChanged(it: Boolean?) {
            updateVisibility(it)

        }

        private fun updateVisibility(it: Boolean?) {
            layout.setVisibleOrGone(it == true)
        }

    }
}
