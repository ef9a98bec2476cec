/*
 * Shows a shop's earnings summary. The layout is inflated without a parent, then onViewCreated
 * creates a CPresenter and requests data with "Shop", passing infoView as the callback. When the
 * result arrives, infoView stores it in tabobao and writes the day, month and total pay counts and
 * estimated profits into the text views.
 */
package com.zendeza.velrono.slg.fragment.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.bean.EarBean
import com.zendeza.velrono.slg.http.CPresenter
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_ear2.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class Ear2Fragment : Fragment() {

    var cPresenter: CPresenter? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return View.inflate(context, R.layout.fragment_ear2, null)
    }

    var lineBean = EarBean.ResultBean()

    /**
     * Stores the given bean and returns this same fragment, so a caller can chain it after
     * construction.
     */
    fun bind(lineBean: EarBean.ResultBean): Ear2Fragment {

        this.lineBean = lineBean
        return this

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // context!! throws if the fragment is not attached to a context.
        cPresenter = CPresenter(context!!)
        cPresenter!!.getEarDet("Shop", infoView)

    }

    var tabobao = EarBean.ResultBean()

    var infoView: BaseView<EarBean> = object : BaseView<EarBean> {
        override fun result(bean: EarBean) {

            // Only code 200 fills the views; any other code shows the returned msg as a toast and
            // leaves the earlier texts.
            if (bean.code == 200) {
                tabobao = bean.result
                // The money2x row shows day.current, money3x month.current and money0x total.
                money22.text = tabobao.day.data.current.pay_num
                // Profit values get a yuan sign prefix, while counts are shown as given.
                money23.text = "¥ " + tabobao.day.data.current.estimate_profit
                money32.text = tabobao.month.data.current.pay_num
                money33.text = "¥ " + tabobao.month.data.current.estimate_profit
                money03.text = tabobao.total.data.pay_num
                money04.text = "¥ " + tabobao.total.data.estimate_profit
            } else {
                ToastUtils.toast(bean.msg)
            }

        }

        override fun error() {
        }
    }

}
