/*
 * Lets the user edit a short remark and hands it back to the calling screen. The text box is
 * seeded from the POSITION extra and capped at 10 characters. Tapping the right-hand title text
 * returns the text as the "data" extra with result code 33.
 */
package com.zendeza.velrono.store.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zendeza.velrono.store.BaseActivity
import com.zendeza.velrono.store.R

class RemarkActivity : BaseActivity() {

    companion object {
        /**
         * Extra key for the starting remark; callers must put their text under this same key.
         */
        val POSITION = "RemarkActivity"
    }

    /**
     * Stays empty when the extra is absent, because getStringExtra then yields null and the !!
     * throws into the catch below.
     */
    var txt = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remark)
        try {
            txt = intent.getStringExtra(POSITION)!!
        } catch (e: Exception) {
            // no initial remark passed; keep the empty text
        }
        findViewById<TextView>(R.id.tvTitle).setText("添加备注")
        findViewById<TextView>(R.id.right_txt).setText("完成")
        findViewById<EditText>(R.id.et_remark).filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(10)
        )
        findViewById<EditText>(R.id.et_remark).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                // Also fires for the setText below, so the counter shows the preloaded length at
                // once, e.g. "4/10" for four characters.
                findViewById<TextView>(R.id.remark_num).setText("${charSequence!!.length}/10")
            }

            override fun afterTextChanged(editable: Editable?) {
            }

        })
        findViewById<EditText>(R.id.et_remark).setText(txt)
        findViewById<TextView>(R.id.right_txt).setOnClickListener {
            val intent = Intent()
            intent.putExtra("data", findViewById<EditText>(R.id.et_remark).text.toString())
            // Callers must test for result code 33 to read the "data" extra.
            setResult(33, intent)
            finish()
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            // Closing here sets no result, so the caller gets the default cancelled result and no
            // "data".
            finish()
        }
    }

}
