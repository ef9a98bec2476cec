/*
 * Screen for adding a delivery address, or editing one passed in as an intent extra. onCreate
 * picks the mode by trying to read that extra, fills the form from it and wires a map search that
 * is started for a result. onActivityResult stores the picked PoiBean.BBean and its coordinates.
 * commit validates the form, builds a parameter map from poibean, latitude, longitude and the
 * fields, and sends it through StorePresenter.editAddress. The fields data, poibean, latitude and
 * longitude carry state between these steps.
 */
package com.zendeza.velrono.store.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.zendeza.velrono.store.BaseActivity
import com.zendeza.velrono.store.MtApp
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.bean.AddressListBean
import com.zendeza.velrono.store.http.StorePresenter
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.PoiBean
import com.callemex.ccyui.bean.StrBean
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils

class AddressActivity : BaseActivity() {
    /**
     * The address being edited, null in add mode; commit sends its id only when it is set.
     */
    var data: AddressListBean.ResultBean? = null
    /**
     * Holds the region parts p, q, r and the street h that commit sends; commit reads all four
     * with !!, so they must be set before submitting, either from the loaded address or from a map
     * pick.
     */
    var poibean: PoiBean.BBean = PoiBean.BBean()
    var is_default: Int = 0
    /**
     * Coordinates are kept as strings, taken from the loaded address or from the map result's g.a
     * and g.b, and sent unchanged.
     */
    var latitude: String = ""
    var longitude: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address)
        storePresenter = StorePresenter(this)
        MtApp.option = 0
        try {
            // Editing an existing address; without the extra the cast fails and the screen adds a new one
            data = intent.getSerializableExtra(POSITION) as AddressListBean.ResultBean
            findViewById<TextView>(R.id.tvTitle).setText("修改地址")
            findViewById<TextView>(R.id.right_txt).setText("删除")
            findViewById<TextView>(R.id.right_txt).setOnClickListener {
                // Deletes by the loaded address id; only code 200 closes the screen, and any other
                // code just shows the server message.
                storePresenter!!.delAddress(data!!.id, object : BaseView<StrBean> {
                    override fun result(bean: StrBean) {
                        ToastUtils.toast(bean.msg)
                        if (bean.code == 200) {
                            MtApp.option = 22
                            finish()
                        }
                    }

                    override fun error() {

                    }
                })
            }
        } catch (e: Exception) {
            findViewById<TextView>(R.id.tvTitle).setText("添加地址")
        }
        if(data != null) {
            findViewById<TextView>(R.id.address).text = data!!.street
            findViewById<EditText>(R.id.address_det).setText(data!!.house_number)
            findViewById<EditText>(R.id.name).setText(data!!.contactor_name)
            findViewById<EditText>(R.id.phone).setText(data!!.phone)
            latitude = data!!.latitude
            longitude = data!!.longitude
            is_default = data!!.is_default
            poibean = PoiBean.BBean()
            if(data!!.province_and_county != null) {
                // Province, city and district are separated by commas, as commit writes them
                val split = data!!.province_and_county!!.split(",")
                poibean.p = split[0]
                poibean.q = split[1]
                poibean.r = split[2]
            }
            poibean.h = data!!.street
            // Sex codes "0" and "1" map to the woman and man buttons, the same codes commit writes
            // back; label values likewise match what commit sends.
            when (data!!.sex) {
                "0" -> findViewById<RadioButton>(R.id.woman).isChecked = true
                "1" -> findViewById<RadioButton>(R.id.man).isChecked = true
            }
            when (data!!.label) {
                "school" -> findViewById<RadioButton>(R.id.school).isChecked = true
                "home" -> findViewById<RadioButton>(R.id.home).isChecked = true
                "company" -> findViewById<RadioButton>(R.id.company).isChecked = true
            }
        }
        findViewById<TextView>(R.id.address).setOnClickListener {
            // The map screen is loaded by class name at runtime and receives the current address
            // text; request code 22 is matched in onActivityResult.
            val intent = Intent(this, Class.forName("com.zendeza.velrono.slg.activity.map.MapSearchActivity"))
            intent.putExtra("MapSearchActivity", findViewById<TextView>(R.id.address).text.toString())
            startActivityForResult(intent, 22)
        }
        if(!findViewById<RadioButton>(R.id.woman).isChecked) {
            findViewById<RadioButton>(R.id.man).isChecked = true
        }
        findViewById<RadioGroup>(R.id.radio_sex).setOnCheckedChangeListener { radioGroup, i ->

        }
        findViewById<Button>(R.id.btn).setOnClickListener {
            commit()
        }
    }

    /**
     * Checks run in order, and the first failing one shows a toast and returns without sending
     * anything.
     */
    private fun commit() {
        val hashMapOf = HashMap<String,String>()
        if(findViewById<TextView>(R.id.address).text.toString() == "") {
            ToastUtils.toast("请选择收货地址")
            return
        }

        if(findViewById<EditText>(R.id.address_det).text.toString() == "") {
            ToastUtils.toast("请输入门牌号")
            return
        }

        if(findViewById<EditText>(R.id.name).text.toString() == "") {
            ToastUtils.toast("请输入联系人姓名")
            return
        }

        if(findViewById<EditText>(R.id.phone).text.toString() == "" || !StringUtils.isMobile(findViewById<EditText>(R.id.phone).text.toString())) {
            ToastUtils.toast("请输入联系人手机号")
            return
        }

        if(poibean.p == null || poibean.q == null || poibean.r == null || poibean.h == null) {
            ToastUtils.toast("请选择收货地址")
            return
        }

        // The region parts are joined with commas, so p = "A", q = "B" and r = "C" send "A,B,C".
        hashMapOf.put("Province_and_county","" + poibean.p!! + "," + poibean.q!! + ","+ poibean.r!! + "")
        hashMapOf.put("street", poibean.h!!)
        hashMapOf.put("address", poibean.h!!)
        hashMapOf.put("house_number",findViewById<EditText>(R.id.address_det).text.toString())
        hashMapOf.put("contactor_name",findViewById<EditText>(R.id.name).text.toString())
        hashMapOf.put("phone",findViewById<EditText>(R.id.phone).text.toString())
        // At most one label button is checked in the group, so at most one label is put; if none
        // is checked, the key is left out.
        if(findViewById<RadioButton>(R.id.home).isChecked) {
            hashMapOf.put("label","home")
        }
        if(findViewById<RadioButton>(R.id.company).isChecked) {
            hashMapOf.put("label","company")
        }
        if(findViewById<RadioButton>(R.id.school).isChecked) {
            hashMapOf.put("label","school")
        }
        if(findViewById<RadioButton>(R.id.man).isChecked) {
            hashMapOf.put("sex","1")
        }
        hashMapOf.put("is_default", is_default.toString())
        if(findViewById<RadioButton>(R.id.woman).isChecked) {
            hashMapOf.put("sex","0")
        }
        // The same editAddress call serves both modes, and only the presence of id differs.
        if(data != null) {
            hashMapOf.put("id", data!!.id)
        }
        hashMapOf.put("latitude","" + latitude + "")
        hashMapOf.put("longitude","" + longitude + "")
        // On code 200 it sets option 22, toasts and finishes; any other code shows the server
        // message, and error() does nothing.
        storePresenter!!.editAddress(hashMapOf,object : BaseView<StrBean> {
            override fun result(bean: StrBean) {
                if(bean.code == 200) {
                    MtApp.option = 22
                    ToastUtils.toast("添加成功")
                    finish()
                } else {
                    ToastUtils.toast(bean.msg)
                }
            }

            override fun error() {

            }
        })
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        Logger.e("onActivityResult", "requestCode == "+ requestCode)
        Logger.e("onActivityResult", "resultCode == "+ resultCode)
        Logger.e("onActivityResult", "data == "+ data)
        Logger.e("onActivityResult", "data == "+ Gson().toJson(data?.getSerializableExtra("data")))
        // Both codes must be 22, and the map screen must return a serializable PoiBean.BBean under
        // "data", because it is cast and read with !!.
        if(resultCode == 22 && requestCode ==  22) {
            poibean = data!!.getSerializableExtra("data") as PoiBean.BBean
            setAddress(poibean!!)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Shows the picked street and copies the pick's coordinates; g must be non-null.
     */
    private fun setAddress(intent: PoiBean.BBean) {
        findViewById<TextView>(R.id.address).text = intent.h
        latitude = intent.g!!.a
        longitude = intent.g!!.b
    }

    companion object {

        /**
         * Intent extra key under which openMain passes the address to edit.
         */
        val POSITION: String = "AddressActivity"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets the activity be started from a context that is not an
         * Activity.
         */
        fun openMain(context: Context, data: AddressListBean.ResultBean) {
            val intent = Intent(context, AddressActivity::class.java)
            intent.putExtra(POSITION, data)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
