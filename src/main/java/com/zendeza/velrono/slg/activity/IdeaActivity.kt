/*
 * Runs a feedback form where the user types text, picks up to three photos in a three-column grid
 * and submits both. The grid's adapter holds photo tiles (type "0", with a file) and one add tile
 * (type "1", no file). Tapping a tile records its position in imgOption, and showImg later inserts
 * the chosen photo there. Submitting uploads the photos one at a time in grid order, gathers the
 * returned ids into img_id, and then commit sends the ids with the text.
 */
package com.zendeza.velrono.slg.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BasePhotoActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.bean.UserMessageBean
import com.zendeza.velrono.slg.dialog.EarDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_idea.*

import java.io.File

class IdeaActivity : BasePhotoActivity() {
    var adapter: BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>? = null
    /**
     * Grid position of the last tapped tile; showImg inserts the next chosen photo at this index,
     * so the photo lands before the tile that was tapped.
     */
    public var imgOption = 0

    override fun showImg(image: String) {
        Logger.d("hhhhhhhhh", "showImg: " + image)
        Logger.d("hhhhhhhhh", "imgOption: " + imgOption)
        Logger.d("hhhhhhhhh", "imgOption: " + adapter!!.itemCount)
        val file = File(image)
        if (imgOption > adapter!!.itemCount) {
            adapter!!.remove(imgOption)
        }
        // Type "0" marks a photo tile, which convert draws from the file with a cancel button.
        var item = HomeCateBean.ResultBean("0",file)
        adapter!!.addData(imgOption, item)
    }

    var listData = ArrayList<HomeCateBean.ResultBean>()
    var dialog: EarDialog? = null
    var param = HashMap<String, String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idea)


        ivBack.setOnClickListener {
            finish()
        }

        tvTitle.text = "意见反馈"

        content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Shows the live length against 100, e.g. 12 typed characters read "12/100".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) {
                    txt_num.text = "0" + "/100"
                } else {
                    txt_num.text = s!!.length.toString() + "/100"
                }

            }
        })

        cPresenter = CPresenter(this)
        adapter = initAdapter()

        img_recy.layoutManager = GridLayoutManager(this, 3)
        img_recy.adapter = adapter

        // Seeds the add tile; later photos are inserted before it, so it stays last.
        adapter!!.addData(HomeCateBean.ResultBean("1", null))

        dialog = EarDialog(this)

        btn.setOnClickListener {
            cPresenter!!.mLoadingDialog.show()
            // Resets the id list to its "a" marker so ids from an earlier attempt are not sent
            // twice.
            img_id = "a"
            if (content.text.toString().equals("")) {
                ToastUtils.toast("提交意见不能为空")
                cPresenter!!.mLoadingDialog.dismiss()
            } else {
                updataImg(0)
            }
        }

    }

    /**
     * Starts as the marker "a"; each upload appends ",<pic_image>", and commit treats an unchanged
     * "a" as no photos.
     */
    var img_id = "a"


    /**
     * Uploads the file at index, then calls itself with index + 1 on a 200 reply. The chain ends
     * at the add tile, whose file is null, and calls commit. With two photos it uploads 0 and 1
     * and commits at 2. A reply other than 200 stops the chain without committing.
     */
    fun updataImg(index: Int) {
        var item = adapter!!.getItem(index)
        val file = item!!.file
        if (file == null) {
            commit()
        } else {

            cPresenter!!.upUserImg(file, object : BaseView<UserMessageBean> {
                override fun result(bean: UserMessageBean) {
                    if (bean.getCode() == 200) {
                        img_id = img_id + "," + bean.result.pic_image
                        updataImg(index + 1)
                    } else {
                        cPresenter!!.mLoadingDialog.dismiss()
                        ToastUtils.toast("图片上传失败")
                    }
                }

                override fun error() {
                    cPresenter!!.mLoadingDialog.dismiss()

                }
            })
        }
    }


    private fun commit() {
        param.clear()
        // Only sends pict_images when something was uploaded, e.g. "a,12,34" becomes "12,34"; the
        // text is always sent.
        if (img_id != "a") {
            img_id = img_id.replace("a,", "")
            param.put("pict_images", img_id)
        }
        param!!.put("content", content.text.toString())
        cPresenter!!.commitIdea(param, object : BaseView<BaseBean> {
            override fun result(bean: BaseBean) {
                cPresenter!!.mLoadingDialog.dismiss()
                if (bean.getCode() == 200) {
                    // On a 200 reply the dialog thanks the user, and its confirm action closes the
                    // screen.
                    dialog!!.show()
                    dialog!!.setContext("提交完成，感谢您对我们的支持")
                    dialog!!.setTitle("提示")
                    dialog!!.setGoClick {
                        finish()
                    }
                }
            }

            override fun error() {
                cPresenter!!.mLoadingDialog.dismiss()
            }
        })
    }

    fun initAdapter(): BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder> {
        return object :
            BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>(R.layout.item_img) {
            override fun convert(helper: BaseViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {

                helper!!.setVisible(R.id.iv_img_cancel, true)

                // The add tile shows the add icon and hides the cancel button; every other tile
                // loads its file at 100×100.
                if (item!!.type.equals("1")) {
                    helper.setImageResource(R.id.banner_image, R.mipmap.addorder2)
                    helper.setVisible(R.id.iv_img_cancel, false)
                } else {
                    val view = helper.getView<SimpleDraweeView>(R.id.banner_image)
                    Picasso.get().load(item.file).resize(100,100).into(view)
                }

                helper.setOnClickListener(R.id.iv_img_cancel, View.OnClickListener {
                    remove(item)
                }).setOnClickListener(R.id.banner_image, View.OnClickListener {
                    Logger.d("hhhhhhhhh", "position: " + position)
                    imgOption = position

                    // Four items means three photos plus the add tile, so the limit is three
                    // photos.
                    if (itemCount == 4) {
                        ToastUtils.toast("最多上传传3张图")
                    } else {
                        openImageSelect()
                    }

                })
            }

        }
    }


}
