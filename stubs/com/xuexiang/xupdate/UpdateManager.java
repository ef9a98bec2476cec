// Stand-in for XUpdate (com.xuexiang.xupdate): one update check. It asks updateUrl through the app's
// IUpdateHttpService and reads the answer the app's server gives ({"code":200} = current; any other
// code offers "versions" with "down_link" and a "content"/"description"/"detail" text). A newer
// version is offered in a plain dialog; accepting downloads the file to the cache (it is not installed).
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import org.json.JSONObject;

import java.io.File;

public class UpdateManager {
    private final Context context;
    private final XUpdate settings = XUpdate.get();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String updateUrl = "";
    private boolean backgroundUpdate = true;

    UpdateManager(Context context) {
        this.context = context;
    }

    public UpdateManager updateUrl(String url) {
        updateUrl = url;
        return this;
    }

    /** Without background update the download holds the screen behind a progress dialog. */
    public UpdateManager supportBackgroundUpdate(boolean support) {
        backgroundUpdate = support;
        return this;
    }

    public void update() {
        IUpdateHttpService service = settings.httpService;
        if (service == null) {
            settings.fail(new UpdateError(UpdateError.CHECK_NO_HTTP_SERVICE, "no IUpdateHttpService"));
            return;
        }
        if (settings.wifiOnly && !onWifi()) {
            settings.fail(new UpdateError(UpdateError.CHECK_NO_WIFI, "not on Wi-Fi"));
            return;
        }
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                main.post(() -> onAnswer(result));
            }

            @Override
            public void onError(Throwable throwable) {
                main.post(() -> settings.fail(new UpdateError(UpdateError.CHECK_NET_REQUEST, String.valueOf(throwable))));
            }
        };
        if (settings.get) service.asyncGet(updateUrl, settings.params, callback);
        else service.asyncPost(updateUrl, settings.params, callback);
    }

    private void onAnswer(String result) {
        JSONObject answer;
        try {
            answer = new JSONObject(result);
        } catch (Exception e) {
            settings.fail(new UpdateError(UpdateError.CHECK_PARSE, String.valueOf(e.getMessage())));
            return;
        }
        // No version is compared with the installed app here, and any code but 200 offers the
        // update, whereas XUpdate itself decides this through its update parser.
        if (answer.optInt("code") == 200) {
            settings.fail(new UpdateError(UpdateError.CHECK_NO_NEW_VERSION, "no new version"));
            return;
        }
        String link = answer.optString("down_link");
        if (settings.autoMode) {
            download(link);
            return;
        }
        String text = answer.optString("content");
        if (text.isEmpty()) text = answer.optString("description");
        if (text.isEmpty()) text = answer.optString("detail");
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + answer.optString("versions"))
                .setMessage(text)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("更新", (d, w) -> download(link))
                .show();
    }

    private void download(String link) {
        if (link.isEmpty()) {
            settings.fail(new UpdateError(UpdateError.DOWNLOAD_FAILED, "no download link"));
            return;
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        String name = Uri.parse(link).getLastPathSegment();
        ProgressDialog progress = backgroundUpdate ? null : new ProgressDialog(context);
        settings.httpService.download(link, dir.getPath(), name == null ? "update.apk" : name, new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                main.post(() -> {
                    if (progress == null) Toast.makeText(context, "开始下载新版本", Toast.LENGTH_SHORT).show();
                    else {
                        progress.setMessage("正在下载新版本");
                        progress.setCancelable(false);
                        progress.show();
                    }
                });
            }

            @Override
            public void onProgress(float fraction, long total) {
                if (progress != null) main.post(() -> progress.setMessage("正在下载新版本 " + Math.round(fraction * 100) + "%"));
            }

            @Override
            public void onSuccess(File file) {
                main.post(() -> {
                    if (progress != null) progress.dismiss();
                    Toast.makeText(context, "新版本已下载: " + file.getPath(), Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onError(Throwable throwable) {
                main.post(() -> {
                    if (progress != null) progress.dismiss();
                    settings.fail(new UpdateError(UpdateError.DOWNLOAD_FAILED, String.valueOf(throwable)));
                });
            }
        });
    }

    private boolean onWifi() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
