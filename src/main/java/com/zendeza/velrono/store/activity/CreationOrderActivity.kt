/*
 * Builds the order confirmation screen for the current store's cart and submits it as an order.
 * The launching intent supplies the delivery fee and the goods subtotal, and the selected cart
 * lines are read from MerchantActivity.carList. Addresses come back through areaView, which fills
 * the form through setAddress and creates or refreshes the shared address popup. goPay turns
 * listData into a JSON order and, on success, hands the order number and total to PayActivity.
 * onResume and onActivityResult reload addresses, close the screen or take back the remark text
 * from other screens.
 */
package com.zendeza.velrono.store.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.zendeza.velrono.store.BaseActivity
import com.zendeza.velrono.store.MtApp
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.adapter.StoreAddapter
import com.zendeza.velrono.store.bean.AddressListBean
import com.zendeza.velrono.store.bean.StoreGoodsBean
import com.zendeza.velrono.store.business.MerchantActivity
import com.zendeza.velrono.store.http.StorePresenter
import com.zendeza.velrono.store.popup.AddressPopupwindow
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger

import kotlinx.android.synthetic.main.activity_creation_order.*

import java.util.Collections

class CreationOrderActivity : BaseActivity() {
    /**
     * Created either by the add_area click with an empty list or by areaView with the loaded
     * addresses; card1 can only show it once one of these has run.
     */
    var addressPopupwindow: AddressPopupwindow? = null
    var carryMoney = ""
    /**
     * Starts as the goods subtotal from the intent, then onCreate overwrites it with subtotal plus
     * delivery fee; goPay passes that total to PayActivity.
     */
    var money = ""
    var listData = ArrayList<StoreGoodsBean.SkusBean>()
    /**
     * Stays empty until setAddress runs, and goPay refuses to submit while it is empty.
     */
    var address_id = ""

    companion object {
        val POSITION = "CreationOrderActivity"

        /**
         * The fee goes under POSITION and the subtotal under POSITION + "1", matching the keys
         * onCreate reads. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the
         * screen.
         */
        fun openMain(context: Context, carry_money: String,money: String) {
            val intent = Intent(context, CreationOrderActivity::class.java)
            intent.putExtra(POSITION, carry_money)
            intent.putExtra(POSITION+"1", money)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_creation_order)

        tvTitle.text = "提交订单"
        carryMoney = intent.getStringExtra(POSITION)
        money = intent.getStringExtra(POSITION+"1")
        add_area.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // This popup starts with an empty list, and its listener only fills the form; the
                // popup built in areaView also calls storePresenter.setAddress.
                addressPopupwindow = AddressPopupwindow(this@CreationOrderActivity,
                    ArrayList(), object : AddressPopupwindow.AddressListener{
                        override fun OnClick(bean: AddressListBean.ResultBean) {
                            setAddress(bean)
                            addressPopupwindow!!.dismiss()
                        }

                    })
                addressPopupwindow!!.showAtLocation(window!!.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,0,0)
            }

        })

        var carryMoneySpan = SpannableString("¥ $carryMoney")
        // Span range 0..1 covers only the "¥" sign, so the currency symbol is drawn at 10dp while
        // the amount keeps the view's own size.
        carryMoneySpan.setSpan(AbsoluteSizeSpan(10, true), 0, 1,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        carry_money.text = carryMoneySpan
        store_name.text = MerchantActivity.storeDet.shopName

        storePresenter = StorePresenter(this)

        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        // Both scroll directions are disabled, so the list of order lines does not scroll inside
        // the page.
        review.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        card1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (addressPopupwindow != null)
                addressPopupwindow!!.showAtLocation(window!!.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,0,0)
                else
                    Logger.e("dddddddd","addressPopupwindow")
            }
        })
        Logger.e("CreationOrderActivity"," MerchantActivity.carList == "+MerchantActivity.carList.size)
        // Keeps only SKUs with goods_num above zero and copies the product title and image onto
        // each one. These become the adapter rows and, later, the order lines in goPay.
        for (item in MerchantActivity.carList){
            for (v in item.skus){
                if (v.goods_num>0){
                    v.goods_name=item.title
                    v.image=item.product_image
                    listData.add(v)
                }
            }

        }


        /** 总价 包含运费*/
        money = (carryMoney.toBigDecimal()+money.toBigDecimal()).toPlainString()
        review.adapter = StoreAddapter.getOrderGoods(listData)
        val moneySpan = SpannableString("¥$money")
        moneySpan.setSpan(AbsoluteSizeSpan(12, true), 0, 1,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        all_money.text = moneySpan

        // The answer arrives in areaView, which fills the default address and builds the popup.
        storePresenter!!.getAddressList(areaView)

        pay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
               goPay()
            }
        })

        remark.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var intent = Intent(this@CreationOrderActivity, RemarkActivity::class.java)
                intent.putExtra("RemarkActivity", remark.text.toString())
                // Request code 33; onActivityResult reads the edited text back from the "data"
                // extra.
                startActivityForResult(intent, 33)
            }
        })
    }
    /**
     * An empty label hides the tag. A non-empty label other than company, school or home leaves
     * the tag visible with whatever text and style it already had.
     */
    fun setAddress(item:AddressListBean.ResultBean){
        address_id=item.id
        name.text = item.street
        tel.text = item.contactor_name + "     " + item.phone
        if (item.label.equals(""))
            type.visibility = View.GONE
        else
            type.visibility = View.VISIBLE

        when(item.label){
            "company"->{
                type.text = "公司"
                type.setTextColor(resources.getColor(R.color.company))
                type.setBackgroundResource(R.drawable.bg_company)
            }
            "school"->{
                type.text = "学校"
                type.setTextColor(resources.getColor(R.color.school))
                type.setBackgroundResource(R.drawable.bg_school)
            }
            "home"->{
                type.text = "家"
                type.setTextColor(resources.getColor(R.color.home))
                type.setBackgroundResource(R.drawable.bg_home)
            }

        }
    }
    var areaView: BaseView<AddressListBean> = object : BaseView<AddressListBean> {
        override fun result(bean: AddressListBean) {
            if (bean.code == 200) {
                // With no addresses, only the add-address entry is shown, and the method returns
                // before setAddress or the popup are touched.
                if (bean.result.size == 0) {
                    add_area.visibility = View.VISIBLE
                    iv1.visibility = View.GONE
                    return
                } else {
                    iv1.visibility = View.VISIBLE
                    add_area.visibility = View.GONE
                }
                // Move the default address to the front
                for (i in 0 until bean.result.size) {
                    // Each default entry is swapped to index 0. With [A, B*, C], i = 1 gives [B,
                    // A, C]. If several entries are default, the last one ends up first.
                    if (bean.result.get(i).is_default==1) {
                        Collections.swap(bean.result,0,i)
                    }
                }

                setAddress(bean.result.get(0))
                // The first response creates the popup with the loaded list. Later reloads, such
                // as the one from onResume, only replace its adapter data.
                if (addressPopupwindow==null) {
                    addressPopupwindow = AddressPopupwindow(
                        this@CreationOrderActivity,
                        bean.result,
                        object : AddressPopupwindow.AddressListener {
                            override fun OnClick(bean: AddressListBean.ResultBean) {
                                // Picking from this popup also sends the chosen id through
                                // storePresenter.setAddress before the form is updated.
                                storePresenter!!.setAddress(bean.id)
                                setAddress(bean)
                                addressPopupwindow!!.dismiss()
                            }
                        })
                }else{
                    addressPopupwindow!!.adapter!!.setNewData(bean.result)
                }
            } else {
                add_area.visibility = View.VISIBLE
                ToastUtils.toast(bean.msg)
            }
        }

        override fun error() {
        }

    }


     fun goPay() {
        // An order cannot be built until setAddress has stored an address id.
        if (address_id.equals("")){
            ToastUtils.toast("请先添加地址")
            return
        }
        var listst = ArrayList<StoreGoodsBean.Order>()
        for (item in listData) {
            var item1 = StoreGoodsBean.Order()
            // Each order line sends the quantity as text plus the SKU id; Gson then serialises the
            // list as a JSON array for createOrder.
            item1.quantity = item.goods_num.toString()
            item1.sku_id = item.id!!
            listst.add(item1)

        }

        var order = Gson().toJson(listst)
        storePresenter!!.createOrder(order, address_id, remark.text.toString(), object : BaseView<StoreGoodsBean> {
            override fun result(bean: StoreGoodsBean) {
                if (bean.code == 200) {
                    // The order number from the response and the fee-inclusive total computed in
                    // onCreate are passed on to the payment screen.
                    PayActivity.openMain(
                        this@CreationOrderActivity, bean.result.order_sn,
                        money.toString()
                    )
                } else {
                    ToastUtils.toast(bean.msg!!)
                }
            }

            override fun error() {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // MtApp.option is reset to 0 before acting, so each value triggers its action only once:
        // 22 reloads the address list and 45 closes this screen.
        if (MtApp.option == 22) {
            MtApp.option = 0
            storePresenter!!.getAddressList(areaView)

        }
        if (MtApp.option == 45) {
            MtApp.option = 0
            finish()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.e("CreationOrderActivity", "requestCode == " + requestCode)
        Logger.e("CreationOrderActivity", "resultCode == " + resultCode)
        // The check is on resultCode 33, not on the request code. A missing intent or extra is
        // caught and only logged.
        if (resultCode == 33) {
            try {
                remark.text=data!!.getStringExtra("data")
            } catch (e: Exception) {
                Logger.e("CreationOrderActivity", "Exception == " + e)
            }
        }


        super.onActivityResult(requestCode, resultCode, data)
    }
}
