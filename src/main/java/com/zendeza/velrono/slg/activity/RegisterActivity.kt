/*
 * Runs sign-up as four fragment pages in a pager that can't be swiped. Each page reports back or
 * next through its own OnRegister callback, and the activity maps these to pager index changes.
 * Back on page 0 and next on page 3 finish the activity instead. The companion fields are state
 * shared by all pages.
 */
package com.zendeza.velrono.slg.activity

import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.fragment.register.PhoneFragment
import com.zendeza.velrono.slg.fragment.register.PwFragment
import com.zendeza.velrono.slg.fragment.register.Register1Fragment
import com.zendeza.velrono.slg.fragment.register.YzmFragment
import com.zendeza.velrono.store.view.ViewPager2
import com.callemex.ccyui.adapter.FragmentAdapter
import kotlinx.android.synthetic.main.activity_reg.*

class RegisterActivity : BaseActivity() {

    // These are static, so their values outlive this activity; nothing here resets them before a
    // new sign-up.
    companion object {
        var yqm = ""
        var phone = ""
        var ycode = ""
        var password = ""
    }

    override fun onResume() {
        isShow = false
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reg)

        // With swiping off, pages change only through the callbacks below and the back key.
        vp.setScrollable(false)
        val list = ArrayList<Fragment>()
        // After a recreation the pager shows the pages that the fragment manager restored, so those
        // get the callbacks in place of new ones.
        val restored = supportFragmentManager.fragments
        list.add((restored.filterIsInstance<Register1Fragment>().firstOrNull() ?: Register1Fragment()).apply {
            onRegister = (object : Register1Fragment.OnRegister {
                override fun back() {
                    finish()
                }

                override fun onClick() {
                    this@RegisterActivity.vp.setCurrentItem(1)
                }
            })
        })
        list.add((restored.filterIsInstance<PhoneFragment>().firstOrNull() ?: PhoneFragment()).apply {
            onRegister = (object : PhoneFragment.OnRegister {
                override fun back() {
                    this@RegisterActivity.vp.setCurrentItem(0)
                }

                override fun onClick() {
                    this@RegisterActivity.vp.setCurrentItem(2)
                }
            })
        })
        list.add((restored.filterIsInstance<YzmFragment>().firstOrNull() ?: YzmFragment()).apply {
            onRegister = (object : YzmFragment.OnRegister {
                override fun back() {
                    this@RegisterActivity.vp.setCurrentItem(1)
                }

                override fun onClick() {
                    this@RegisterActivity.vp.setCurrentItem(3)
                }
            })
        })
        list.add((restored.filterIsInstance<PwFragment>().firstOrNull() ?: PwFragment()).apply {
            onRegister = (object : PwFragment.OnRegister {
                override fun back() {
                    this@RegisterActivity.vp.setCurrentItem(2)
                }

                override fun onClick() {
                    finish()
                }
            })
        })
        // Page indexes follow the order added, 0 to 3, which the hard-coded setCurrentItem targets
        // depend on.
        vp.adapter = FragmentAdapter(supportFragmentManager, list)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps to the previous page; on the first page it closes the activity
            if (vp.currentItem != 0) {
                vp.currentItem = vp.currentItem - 1
                return false
            } else {
                finish()
            }

        }
        // Any other key goes to super.onKeyDown so that system key actions still work.
        return super.onKeyDown(keyCode, event)
    }
}
