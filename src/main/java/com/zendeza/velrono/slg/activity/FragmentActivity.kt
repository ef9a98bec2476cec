/*
 * Hosts one of two fragments in a single activity, chosen by an integer extra that the companion's
 * openMain helpers put under the POSITION key. onCreate reads that extra, sets up the title bar
 * for the chosen case, and adds the fragment to the content container in one transaction.
 */
package com.zendeza.velrono.slg.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.fragment.Cate1Fragment
import com.zendeza.velrono.slg.fragment.GradeFragment

@SuppressLint("Registered")
class FragmentActivity : BaseActivity() {

    /**
     * Read from the intent in onCreate; 1 and 2 are the only values that add a fragment.
     */
    var option = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        option = intent.getIntExtra(POSITION, 0)

        val transaction = supportFragmentManager.beginTransaction()
        // Any other value, including the default 0, adds nothing, so the committed transaction is
        // empty and only the layout shows.
        when (option) {
            1 -> {
                run {
                    // Case 1 hides the whole title row, so no back button is wired.
                    findViewById<LinearLayout>(R.id.llTitle).visibility = View.GONE
                    transaction.add(com.sch.share.R.id.content, GradeFragment())
                }
            }
            2 -> {
                findViewById<TextView>(R.id.tvTitle).text = "分类"
                findViewById<ImageView>(R.id.ivBack).setOnClickListener {
                    finish()
                }
                transaction.add(com.sch.share.R.id.content, Cate1Fragment())
            }
        }
        transaction.commit()
    }


    companion object {

        val POSITION = "FragmentActivity"

        fun openMain(context: Context, title: String, option: Int) {
            val intent = Intent(context, FragmentActivity::class.java)
            intent.putExtra(POSITION, option)
            // The title goes under POSITION plus "1", which is "FragmentActivity1"; onCreate here
            // never reads it.
            intent.putExtra("${POSITION}1", title)
            // NEW_TASK lets callers pass a non-Activity context such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun openMain(context: Context, option: Int) {
            val intent = Intent(context, FragmentActivity::class.java)
            intent.putExtra(POSITION, option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
