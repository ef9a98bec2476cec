/*
 * Requests earnings details for one profit type and fills the layout with current and last month
 * and day figures. bind stores the type, and onViewCreated sends it to CPresenter.getEarDet with
 * infoView as the callback. On a reply with code 200, the result is kept in tabobao and
 * MainToken.gold_mamey and passed to listener. The views are then filled, and two click handlers
 * that open explanation dialogs are wired up. Any other code only shows the reply's message as a
 * toast.
 */
package com.zendeza.velrono.slg.fragment.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.bean.EarBean
import com.zendeza.velrono.slg.dialog.EarDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.MainToken
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils

class EarFragment:Fragment(){

    var listener:EarLisener? = null
    var dialog:EarDialog? = null
    var cPresenter:CPresenter? = null
    /**
     * Replaced on each successful reply, and the click handlers read it at click time, so each
     * dialog shows the latest reply's intro text.
     */
    var tabobao: EarBean.ResultBean = EarBean.ResultBean()
    /**
     * Stays empty unless bind runs before onViewCreated, because that is when the request is sent.
     */
    var profit_type:String = ""

    interface EarLisener{
        fun setData(gold:String,money:String)
    }

    /**
     * Returns the same instance so it can be chained, as in EarFragment().bind(type).
     */
    fun bind(profit_type:String):EarFragment
    {
        this.profit_type = profit_type
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ear,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter and request are made each time the view is created.
        cPresenter = CPresenter(context!!)
        cPresenter!!.getEarDet(profit_type,infoView)
    }

    var infoView:BaseView<EarBean> = object : BaseView<EarBean> {
        // Failures are ignored, so the layout keeps its inflated contents.
        override fun error() {
        }
        override fun result(bean: EarBean) {

            if (bean.code == 200) {
                // This is set before the view check, so it is updated even when the view is gone.
                MainToken.gold_mamey = bean.result.money
                tabobao = bean.result
                if(listener != null)
                {
                    // The listener receives money and intro, in that order.
                    listener!!.setData(bean.result.money,bean.result.intro)
                }
                // The view updates are skipped if the reply arrives after the view has been
                // destroyed.
                if (this@EarFragment.view == null) return
                requireView().findViewById<TextView>(R.id.money11).text = "¥"+tabobao.month.data.current.estimate_profit
                requireView().findViewById<TextView>(R.id.money12).text = "¥"+tabobao.month.data.current.settle_profit
                requireView().findViewById<TextView>(R.id.money13).text = "¥"+tabobao.month.data.last.estimate_profit
                requireView().findViewById<TextView>(R.id.money14).text = "¥"+tabobao.month.data.last.settle_profit

                // Relies on day.data being present in every successful reply.
                requireView().findViewById<TextView>(R.id.money21).text = tabobao.day.data!!.current.pay_num
                requireView().findViewById<TextView>(R.id.money22).text = "\u00A5"+tabobao.day.data!!.current.estimate_profit
                requireView().findViewById<TextView>(R.id.money23).text = "\u00A5"+tabobao.day.data!!.current.settle_profit

                requireView().findViewById<TextView>(R.id.money31).text = tabobao.day.data!!.last.pay_num
                requireView().findViewById<TextView>(R.id.money32).text = "\u00A5"+tabobao.day.data!!.last.estimate_profit
                requireView().findViewById<TextView>(R.id.money33).text = "\u00A5"+tabobao.day.data!!.last.settle_profit

                requireView().findViewById<TextView>(R.id.sm1).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Each click creates a new dialog, and its text and title are set after
                        // show.
                        dialog = EarDialog(context!!)
                        dialog!!.show()
                        dialog!!.setContext(tabobao.day.intro)
                        dialog!!.setTitle("日预估收入说明")
                    }
                })

                requireView().findViewById<TextView>(R.id.sm2).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog = EarDialog(context!!)
                        dialog!!.show()
                        dialog!!.setContext(tabobao.month.intro)
                        dialog!!.setTitle("月预估收入说明")
                    }
                })

            } else {
                // Leaves tabobao and the views unchanged.
                ToastUtils.toast(bean.msg)
            }
        }
    }

}
