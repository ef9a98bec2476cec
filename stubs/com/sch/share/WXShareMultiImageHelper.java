// Stand-in for WXShareMultiImage (com.sch.share): shares several images to the WeChat timeline.
// The stand-in writes the images to the cache and hands them to the system share chooser
// (ACTION_SEND_MULTIPLE), where WeChat's timeline is one of the targets. Its
// "service" is an app setting: while it is on, the text to post is also put on the clipboard
// (auto fill) so it can be pasted.
package com.sch.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class WXShareMultiImageHelper {
    private static final String PREFS = "wx_share_multi_image", KEY_SERVICE = "service";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isServiceEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SERVICE, false);
    }

    /** Turns the service on and reports its state. */
    public static void openService(Context context, Function1<Boolean, Unit> callback) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SERVICE, true).apply();
        callback.invoke(isServiceEnabled(context));
    }

    /** May be called off the main thread; the listener and the chooser run on the main thread. */
    public static void shareToTimeline(Activity activity, List<Bitmap> images, Options options) {
        ProgressDialog[] loading = new ProgressDialog[1];
        if (options.getNeedShowLoading()) {
            MAIN.post(() -> loading[0] = ProgressDialog.show(activity, null, "正在准备图片"));
        }
        ArrayList<Uri> uris = new ArrayList<>();
        File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "wx_share");
        dir.mkdirs();
        for (int i = 0; i < images.size(); i++) {
            File file = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                images.get(i).compress(Bitmap.CompressFormat.JPEG, 90, out);
                uris.add(Uri.fromFile(file));
            } catch (Exception ignored) {
                // An image that cannot be written is left out of the share.
            }
        }
        MAIN.post(() -> {
            if (loading[0] != null) loading[0].dismiss();
            if (options.getOnPrepareOpenWXListener() != null) options.getOnPrepareOpenWXListener().invoke();
            if (uris.isEmpty()) {
                Toast.makeText(activity, "没有可分享的图片", Toast.LENGTH_SHORT).show();
                return;
            }
            String text = options.getText() == null ? "" : options.getText();
            if (options.getAutoFill() && isServiceEnabled(activity) && !text.isEmpty()) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                Toast.makeText(activity, "文案已复制，可粘贴发布", Toast.LENGTH_SHORT).show();
            }
            Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris).putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(send, "分享到朋友圈"));
        });
    }

    public static class Options {
        private String text = "";
        private boolean autoFill;
        /** Accepted; the stand-in cannot press WeChat's post button. */
        private boolean autoPost;
        private boolean needShowLoading;
        private Function0<Unit> onPrepareOpenWXListener;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean getAutoFill() {
            return autoFill;
        }

        public void setAutoFill(boolean autoFill) {
            this.autoFill = autoFill;
        }

        public boolean getAutoPost() {
            return autoPost;
        }

        public void setAutoPost(boolean autoPost) {
            this.autoPost = autoPost;
        }

        public boolean getNeedShowLoading() {
            return needShowLoading;
        }

        public void setNeedShowLoading(boolean needShowLoading) {
            this.needShowLoading = needShowLoading;
        }

        public Function0<Unit> getOnPrepareOpenWXListener() {
            return onPrepareOpenWXListener;
        }

        public void setOnPrepareOpenWXListener(Function0<Unit> listener) {
            onPrepareOpenWXListener = listener;
        }
    }
}
