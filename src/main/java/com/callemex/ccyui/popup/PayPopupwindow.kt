/*
 * Full-screen popup that takes a payment password from an on-screen keypad whose digits are
 * shuffled each time a popup is built. Grid keys append digits to a CustomerCodeView, whose own
 * text field cannot take focus. When that view reports the code complete, the content goes to
 * PayListener.OnPay and the popup closes. The close button dismisses without paying, and every
 * dismissal clears the entered code first.
 */
package com.callemex.ccyui.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.callemex.ccyui.CApp
import com.callemex.ccyui.R
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.adapter.CommonViewHolder
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.view.CustomerCodeView

class PayPopupwindow(context: Activity, money: String, payListener: PayListener) : PopupWindow(context) {
    private val mMenuView: View
    var editCode: CustomerCodeView? = null

    init {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.popup_pay, null)

        // The root view is sized to CApp.width and CApp.height so the overlay covers the screen.
        val viewAll = mMenuView.findViewById(R.id.all) as View
        viewAll.layoutParams.width = CApp.width
        viewAll.layoutParams.height = CApp.height

        val textView = mMenuView.findViewById(R.id.money) as TextView
        textView.text = money + "元"

        mMenuView.findViewById<View>(R.id.close).setOnClickListener {
            dismiss()
        }

        // 忘记密码暂无处理
        mMenuView.findViewById<View>(R.id.forget).setOnClickListener {

        }

        editCode = mMenuView.findViewById(R.id.editCode) as CustomerCodeView?
        editCode!!.editText.isFocusable = false
        editCode!!.editText.isFocusableInTouchMode = false

        editCode!!.setInputCompleteListener(object : CustomerCodeView.InputCompleteListener {
            override fun inputComplete() {
                Logger.e("HttpClientdddd", "ffffff")
                // OnPay reads editContent before dismiss runs, because the overridden dismiss
                // clears the field.
                payListener.OnPay(editCode!!.editContent)
                dismiss()

            }

            override fun deleteContent(isDelete: Boolean) {

            }
        })

        editCode!!.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
        val grid = mMenuView.findViewById(R.id.grid) as GridView
        // The data getter is read once here, so each popup keeps one shuffled key order.
        grid.adapter = object : CommonBaseAdapter<String>(context, data, R.layout.item_paypass) {

            override fun convert(viewHolder: CommonViewHolder?, t: String?, position: Int) {
                viewHolder!!.setTextView(R.id.txt, t)

                        .setOnClickListener(R.id.all, View.OnClickListener {
                            // "*" is a blank filler key that does nothing, while "$" clears the
                            // whole code instead of adding text.
                            if (t != "*" && t != "$") {
                                editCode!!.addTxt(t)
                            }
                            if (t == "$") {
                                editCode!!.clearEditText()
                            }
                        })
                // Both special keys show no text and take the bean colour; only "$" also shows its
                // image.
                if (t == "*" || t == "$") {
                    viewHolder.setTextView(R.id.txt, "")
                    (viewHolder.getView<View>(R.id.all) as RelativeLayout).setBackgroundColor(context.resources.getColor(R.color.bean))
                }
                if (t == "$") {
                    viewHolder.getView<View>(R.id.img).visibility = View.VISIBLE
                }
            }

        }


        this.contentView = mMenuView
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.isFocusable = true
        animationStyle = R.style.popupAnimation
        val dw = ColorDrawable(0x00000000)
        this.setBackgroundDrawable(dw)

    }

    /**
     * Clearing before super.dismiss means a reused popup starts with an empty code, whether it was
     * closed by the button or after paying.
     */
    override fun dismiss() {
        editCode!!.clearEditText()
        super.dismiss()
    }

    // 每次读取都生成打乱顺序的数字键盘
    val data: List<String>?
        get() {
            val strings = ArrayList<String>()
            for (i in 0..9) {
                strings.add(i.toString())
            }
            strings.shuffle()
            // After shuffling, indices 0 to 9 hold digits. Inserting "*" at 9 pushes the last
            // digit to 10, and "$" at 11 lands at the end, giving 12 keys such as
            // 3,7,0,5,1,9,8,2,6,*,4,$.
            strings.add(9, "*")
            strings.add(11, "$")
            return strings
        }


    interface PayListener {
        fun OnPay(pass: String)
    }
}
