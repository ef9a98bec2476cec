/*
 * Shows one product's attribute groups as wrapping chip lists and lets the user pick one value in
 * each group. It then finds the SKU for that choice and shows its price and cart count, and adds
 * it to the cart with a flying-dot animation. The picked names, joined with commas, are matched
 * against each SKU's value to set selSkus, which the stepper, the add button and the cart lookup
 * all read and write. Counts come from MerchantActivity's cart list into selSkus, go from the
 * stepper back into goodsDert's SKUs, and leave through the listener.
 */
package com.zendeza.velrono.store.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendeza.velrono.store.R;
import com.zendeza.velrono.store.bean.StoreGoodsBean;
import com.zendeza.velrono.store.business.MerchantActivity;
import com.zendeza.velrono.store.listener.AddGoodsListenter;
import com.zendeza.velrono.store.listener.AddSkuGoodsListenter;
import com.zendeza.velrono.store.utli.BezierTypeEvaluator;
import com.zendeza.velrono.store.view.AddGoodsLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.callemex.ccyui.CApp;
import com.callemex.ccyui.utli.Constants;
import com.callemex.ccyui.utli.Logger;
import com.callemex.ccyui.utli.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SkuDialog extends Dialog {

    LinearLayout addCar;
    RelativeLayout all;
    RecyclerView review;
    /**
     * Holds the comma-joined names of the picked items, with no spaces; it must equal some SKU's
     * value for a price and selSkus to be found.
     */
    String skuTxt = "a";
    TextView total;
    TextView goods_name;
    StoreGoodsBean.ResultBean goodsDert;
    AddSkuGoodsListenter listenter;
    BaseQuickAdapter<StoreGoodsBean.SkusBean, BaseViewHolder> skuAdapter;
    ImageView mImageViewShopCat;
    TextView selSku;
    AddGoodsLayout addView;
    /**
     * The SKU that matches the current selection; set only when a match is found, and shared by
     * the stepper callback and the add button.
     */
    StoreGoodsBean.SkusBean selSkus;

    public SkuDialog(@NonNull Context context, StoreGoodsBean.ResultBean goodsDert, AddSkuGoodsListenter listenter) {
        super(context, R.style.MyDialog);
        this.goodsDert = goodsDert;
        this.listenter = listenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sku);

        all = findViewById(R.id.all);
        // Sizes the root to the width and height CApp reports, so the flying dot added in addCard
        // moves inside a layout of that size.
        all.getLayoutParams().height = CApp.INSTANCE.getHeight();
        all.getLayoutParams().width = CApp.INSTANCE.getWidth();

        total = findViewById(R.id.total);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        goods_name = findViewById(R.id.goods_name);
        selSku = findViewById(R.id.selSku);
        mImageViewShopCat = findViewById(R.id.car);
        addCar = findViewById(R.id.addCar);
        review = findViewById(R.id.review);
        addView = findViewById(R.id.addView);


        review.setLayoutManager(new LinearLayoutManager(getContext()));

        // The group adapter must exist before it is attached and filled on the next lines.
        setSkuAdapter();

        goods_name.setText(goodsDert.getTitle());
        review.setAdapter(skuAdapter);
        skuAdapter.setNewData(goodsDert.getAttrItemsGroup());


        // Adding from the button always starts the SKU at a count of 1, then hands over to the
        // stepper by hiding the button and rebinding the stepper.
        addCar.setOnClickListener(view -> {
            for (StoreGoodsBean.SkusBean skusBean : goodsDert.getSkus()) {
                if (skusBean.getId().equals(selSkus.getId()))
                    skusBean.setGoods_num(1);
            }
            addCar.setVisibility(View.GONE);
            addCard(addCar);
            listenter.numChange(goodsDert, false, addCar);
            setAddView();
        });

        // Default selection: first item of every attribute group
        skuTxt = "a";
        for (StoreGoodsBean.SkusBean skusBean : goodsDert.getAttrItemsGroup()) {
            // Uses the first raw item of each group, which matches the chip that setSkuAdapter
            // marks as selected, so the default text and the highlighted chips agree. Each group
            // needs at least one item.
            skuTxt += "," + skusBean.getItems().get(0);
        }
        skuTxt = skuTxt.replaceFirst("a,", "");
        selSku.setText("(" + skuTxt + ")");
        Logger.INSTANCE.e("SkuDialog", "skuTxt == " + skuTxt);
        // A SKU whose value equals skuTxt must exist, because selSkus is read right after this
        // loop.
        for (StoreGoodsBean.SkusBean skusBean : goodsDert.getSkus()) {
            if (skusBean.getValue().equals(skuTxt)) {
                total.setText(skusBean.getPrice());
                selSkus = skusBean;
            }
        }

        boolean hasNot = true;

        // Looks up the selected SKU by id across every cart entry and copies its count, so
        // reopening the dialog shows the quantity already in the cart. If several entries match,
        // the last one wins.
        for (StoreGoodsBean.ResultBean vipGoods : MerchantActivity.Companion.getCarList()) {
            for (StoreGoodsBean.SkusBean skusBean : vipGoods.getSkus()) {
                if (skusBean.getId().equals(selSkus.getId())) {
                    selSkus.setGoods_num(skusBean.getGoods_num());
                    if (skusBean.getGoods_num() == 0)
                        addCar.setVisibility(View.VISIBLE);
                    else
                        addCar.setVisibility(View.GONE);
                    setAddView();
                    hasNot = false;
                }
            }

        }
        // A SKU not found in the cart starts at zero and shows the add button instead of the
        // stepper.
        if (hasNot) {
            selSkus.setGoods_num(0);
            addCar.setVisibility(View.VISIBLE);
            setAddView();
        }

    }

    /**
     * Binds the stepper to selSkus's count. Its callback keeps three things in step: selSkus, the
     * same-id SKU in goodsDert, and the add button, which is visible only at zero. Increments also
     * fly a dot from the stepper's plus view.
     */
    void setAddView() {
        addView.setGooddsNum(selSkus.getGoods_num(), new AddGoodsListenter() {
            @Override
            public void numChange(int num, boolean isAdd) {
                selSkus.setGoods_num(num);
                if (selSkus.getGoods_num() == 0)
                    addCar.setVisibility(View.VISIBLE);
                else
                    addCar.setVisibility(View.GONE);
                for (StoreGoodsBean.SkusBean skusBean : goodsDert.getSkus()) {
                    if (skusBean.getId().equals(selSkus.getId()))
                        skusBean.setGoods_num(num);
                }
                if (isAdd)
                    addCard(addView.findViewById(R.id.ivAdd));
                // Reports the whole goods bean, whose SKUs now carry the new count.
                listenter.numChange(goodsDert, false, addCar);


            }
        });
    }

    /**
     * Each group row gets its own Flexbox layout so the chips wrap across lines.
     */
    void setSkuAdapter() {
        skuAdapter = new BaseQuickAdapter<StoreGoodsBean.SkusBean, BaseViewHolder>(R.layout.item_sku) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, StoreGoodsBean.SkusBean item, int position) {
                helper.setText(R.id.name, item.getGroup());

                RecyclerView review = helper.getView(R.id.skuRecy);
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
                layoutManager.setFlexDirection(FlexDirection.ROW);
                layoutManager.setFlexWrap(FlexWrap.WRAP);
                layoutManager.setAlignItems(AlignItems.STRETCH);
                review.setLayoutManager(layoutManager);

                // Builds the chip beans from the raw item names only the first time a group is
                // bound and selects the first one. Because the list lives on the bean, the
                // selection survives when rows are rebound.
                if (item.getSkuItems().size() == 0) {
                    List<StoreGoodsBean.SkusItemBean> skusItemBeans = new ArrayList<>();
                    for (String skuItem : item.getItems()) {
                        item.getSkuItems().add(new StoreGoodsBean.SkusItemBean(skuItem, false));
                    }
                    item.getSkuItems().get(0).setSel(true);
                }

                review.setAdapter(getAdapter2(item.getSkuItems()));
            }
        };
        review.setAdapter(skuAdapter);
    }

    /**
     * The adapter works directly on the group's own skuItems list, so toggling isSel here changes
     * the state that count() reads.
     */
    public BaseQuickAdapter<StoreGoodsBean.SkusItemBean, BaseViewHolder> getAdapter2(List<StoreGoodsBean.SkusItemBean> data) {
        return new BaseQuickAdapter<StoreGoodsBean.SkusItemBean, BaseViewHolder>(R.layout.item_sku2, data) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, StoreGoodsBean.SkusItemBean item, int position) {
                helper.setText(R.id.name, item.getName())
                        .setSelected(R.id.name, item.isSel())
                        .setOnClickListener(R.id.name, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Single choice per group: clears only this group's chips, marks
                                // the tapped one, redraws, then recomputes the SKU.
                                for (StoreGoodsBean.SkusItemBean datum : getData()) {
                                    datum.setSel(false);
                                }
                                item.setSel(true);
                                notifyDataSetChanged();
                                count();
                            }
                        });
            }
        };
    }

    /**
     * Rebuilds skuTxt from the selected chip in each group, in group order, and then repeats
     * onCreate's price and cart lookup for the new SKU.
     */
    void count() {
        skuTxt = "a";
        for (StoreGoodsBean.SkusBean skusBean1 : goodsDert.getAttrItemsGroup()) {
            for (StoreGoodsBean.SkusItemBean skusItem1 : skusBean1.getSkuItems()) {
                if (skusItem1.isSel())
                    skuTxt += "," + skusItem1.getName();
            }
        }
        Logger.INSTANCE.e("SkuDialog", "skuTxt == " + skuTxt);
        skuTxt = skuTxt.replaceFirst("a,", "");
        Logger.INSTANCE.e("SkuDialog", "skuTxt == " + skuTxt);
        selSku.setText("(" + skuTxt + ")");
        for (StoreGoodsBean.SkusBean skusBean : goodsDert.getSkus()) {
            if (skusBean.getValue().equals(skuTxt)) {
                total.setText(skusBean.getPrice());
                selSkus = skusBean;

            }
        }

        boolean hasNot = true;

        for (StoreGoodsBean.ResultBean vipGoods : MerchantActivity.Companion.getCarList()) {
            for (StoreGoodsBean.SkusBean skusBean : vipGoods.getSkus()) {
                if (skusBean.getId().equals(selSkus.getId())) {
                    // As in onCreate, this copies the cart count onto selSkus, so the stepper
                    // shows the count that is already in the cart.
                    selSkus.setGoods_num(skusBean.getGoods_num());
                    if (skusBean.getGoods_num() == 0)
                        addCar.setVisibility(View.VISIBLE);
                    else
                        addCar.setVisibility(View.GONE);
                    setAddView();
                    hasNot = false;
                }
            }

        }
        if (hasNot) {
            addCar.setVisibility(View.VISIBLE);
            selSkus.setGoods_num(0);
            setAddView();
        }

    }

    /**
     * Flies a 15dp dot from the given view to the cart icon, then removes it. For example, if 5dp
     * is 10px and 15dp is 30px, a button at (600,1200) and a cart at (40,1300) give a start of
     * (600,1210), an end of (50,1330) and a control point of (50,1210).
     */
    void addCard(View add) {
        Logger.INSTANCE.e("添加购物车", "添加购物车2222");
        int[] addLocation = new int[2];
        int[] endLoc = new int[2];
        // Both positions are window coordinates and are used as the dot's x and y inside the root
        // layout.
        add.getLocationInWindow(addLocation);
        mImageViewShopCat.getLocationInWindow(endLoc);
        PointF mStartPosition = new PointF();
        PointF mEndPosition = new PointF();
        PointF mControlPosition = new PointF();
        mStartPosition.x = addLocation[0];
        mStartPosition.y = addLocation[1] + StringUtils.dip2px(5.0F, getContext());
        mEndPosition.x = endLoc[0] + StringUtils.dip2px(5.0F, getContext());
        mEndPosition.y = endLoc[1] + StringUtils.dip2px(15.0F, getContext());
        // The control point sits level with the start and above the end, so the path bends
        // horizontally first and then drops toward the cart.
        mControlPosition.x = mEndPosition.x;
        mControlPosition.y = mStartPosition.y;
        final ImageView view = new ImageView(getContext());
        all.addView(view);
        view.setImageResource(R.drawable.bg_goods_num);
        view.setLayoutParams(new RelativeLayout.LayoutParams(StringUtils.dip2px(15.0F, getContext()), StringUtils.dip2px(15.0F, getContext())));
        view.setVisibility(View.VISIBLE);
        view.setX(mStartPosition.x);
        view.setY(mStartPosition.y);
        final ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierTypeEvaluator(mControlPosition), mStartPosition, mEndPosition);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF animatedValue = (PointF) animation.getAnimatedValue();
                view.setX(animatedValue.x);
                view.setY(animatedValue.y);
            }
        });
        // The scale goes from 1 to 1, so the cart icon does not visibly change; these animators
        // only add a pause after the flight.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mImageViewShopCat, "scaleX", 1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mImageViewShopCat, "scaleY", 1f, 1f);
        scaleX.setInterpolator(new AccelerateInterpolator());
        scaleY.setInterpolator(new AccelerateInterpolator());
        final AnimatorSet set = new AnimatorSet();
        // The scale pair starts only after the path animation ends.
        set.play(scaleX).with(scaleY).after(valueAnimator);
        // On an AnimatorSet this duration applies to each child, so the whole sequence takes twice
        // the configured value.
        set.setDuration(Constants.INSTANCE.getCarAnim());
        set.start();
        // The listener is added after start(), yet it still receives the end event because the
        // animation runs later on the UI thread.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removing the dot on end keeps repeated adds from leaving views in the root
                // layout.
                all.removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
