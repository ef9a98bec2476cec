/*
 * Shows a dialog with an image loaded from a URL, a fixed icon and the type text, plus cancel,
 * copy and save buttons. Cancel dismisses, and copy hands the type text to StringUtils.setCopy and
 * then dismisses. Save first checks the write-storage permission. It then renders the erView
 * container into a bitmap, writes it as a PNG under the app image directory, on newer releases
 * also inserts a copy through MediaStore, launches another installed app by package name and
 * dismisses. The Activity passed in supplies the permission checks, the content resolver and the
 * app launch.
 */
package com.zendeza.velrono.slg.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zendeza.velrono.slg.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.callemex.ccy.retail.utils.ToastUtils;
import com.callemex.ccyui.utli.Constants;
import com.callemex.ccyui.utli.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SelfKeFuDialog extends Dialog implements View.OnClickListener {

    SimpleDraweeView face;
    ImageView img;
    ImageView erMa;
    View erView;
    TextView code;
    private String openId = null;
    File mFile;
    private Target erMaTarget;
    private final Activity context;
    private final String type;
    private final String url;

    public SelfKeFuDialog(Activity context, String type, String url) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.url = url;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_kefu);

        face = (SimpleDraweeView) findViewById(com.callemex.ccyui.R.id.face);
        img = (ImageView) findViewById(R.id.img);
        erMa = (ImageView) findViewById(R.id.erMa);
        erView = findViewById(R.id.erView);
        code = (TextView) findViewById(R.id.code);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.copy).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);

        // An empty URL skips loading, so both image views keep whatever the layout gives them; a
        // failed load is ignored by the empty callbacks.
        if (!url.equals("")) {
            // Picasso keeps only a weak reference to a Target, so the dialog holds this target in
            // a field until the image arrives.
            Picasso.get().load(url).into(erMaTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    erMa.setImageBitmap(bitmap);
                    img.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
        face.setImageResource(R.mipmap.wechat_icon);
        code.setText(type);


    }

    /**
     * Returns true when the save may go ahead: always below API 23, and on later releases only if
     * write-storage access is already granted. Otherwise it starts the system request with code 15
     * and returns false, so the current tap saves nothing. The result goes to the Activity, and
     * nothing in this class retries the save.
     */
    private boolean requestWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 缺少权限时申请权限
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        15);
                return false;
            }
            return true;
        }
        return true;

    }

    /**
     * 保存
     */
    public void viewSaveToImage(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // 把一个View转换成图片
        Bitmap cachebmp = loadBitmapFromView(view);
        try {

            // Saving needs mounted external storage. Otherwise the thrown exception jumps to the
            // catch, which clears mFile so no media-store copy follows.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                throw new Exception("创建文件失败!");
            }
            if (!Constants.INSTANCE.getIMAGE_DIR().exists()) {
                Constants.INSTANCE.getIMAGE_DIR().mkdirs();
            }

            // The file is named by the current millis plus "C.png", which keeps successive saves
            // apart unless two of them land in the same millisecond.
            mFile = new File(Constants.INSTANCE.getIMAGE_DIR(), System.currentTimeMillis() + "C.png");
            mFile.getAbsolutePath();

            try (FileOutputStream fos = new FileOutputStream(mFile)) {

                // The toast fires only after the write completes, so a failure during the write
                // does not show success.
                if (!cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                    throw new IOException();
                }
                fos.flush();
            }
            ToastUtils.Companion.toast("保存成功");
        } catch (Exception e) {
            mFile = null;
            e.printStackTrace();
        }
        // mFile is cleared when the file save fails, so only a successful save adds an entry
        // to the media store.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && mFile != null) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, mFile.getName());
            try (OutputStream out = context.getContentResolver().openOutputStream(context.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues))) {
                cachebmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This runs even when the save failed. getLaunchIntentForPackage returns null when the
        // package is not installed; the exception that putExtra then throws lands in the catch,
        // which shows a toast instead.
        try {
            Intent intent = context
                    .getPackageManager()
                    .getLaunchIntentForPackage("com.tencent.mm");
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);

            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.Companion.toast("未发现微信");
        }

        SelfKeFuDialog.this.dismiss();

    }

    /**
     * Draws the view into a new white ARGB_8888 bitmap of the view's current size. The view must
     * already have a nonzero width and height, because Bitmap.createBitmap throws on a zero
     * dimension and this call sits outside viewSaveToImage's try block.
     */
    private Bitmap loadBitmapFromView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        view.layout(0, 0, w, h);
        view.draw(c);

        return bmp;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;

            case R.id.copy:
                StringUtils.setCopy(type, context);
                dismiss();
                break;
            case R.id.save:

                if (requestWritePermission())
                    viewSaveToImage(erView);
                break;

        }
    }
}
