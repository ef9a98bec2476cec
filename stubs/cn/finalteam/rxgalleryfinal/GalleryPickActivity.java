// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): an invisible activity that asks the
// system's gallery for one image, copies it into the cache (square-cropping it if asked), reports
// it to the pending RxGalleryFinalApi chain and closes.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class GalleryPickActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final int CROP_SIZE = 600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        try {
            // In this stub the pick goes through the system's ACTION_PICK chooser, while
            // RxGalleryFinal shows its own grid of the device's images.
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相册", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RxGalleryFinalApi api = RxGalleryFinalApi.pending;
        RxGalleryFinalApi.pending = null;
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null && api != null) {
            try {
                File dir = new File(getCacheDir(), "rxgalleryfinal");
                dir.mkdirs();
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                if (api.pickListener != null) api.pickListener.onEvent(new ImageRadioResultEvent());
                if (api.crop) file = cropSquare(file);
                if (api.resultListener != null) api.resultListener.cropAfter(file);
            } catch (Exception e) {
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    /** The centre square of the image, at most CROP_SIZE pixels wide, as a JPEG next to it. */
    private static File cropSquare(File file) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(file, options);
        int side = Math.min(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= CROP_SIZE) options.inSampleSize *= 2;
        Bitmap bitmap = decode(file, options);
        if (bitmap == null) throw new Exception("not an image");
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        if (size > CROP_SIZE) square = Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true);
        File cropped = new File(file.getParentFile(), "crop_" + file.getName());
        try (OutputStream out = new FileOutputStream(cropped)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return cropped;
    }

    /** Decodes from a stream of its own: BitmapFactory.decodeFile's closing fails on a JVM that keeps java.io closed. */
    private static Bitmap decode(File file, BitmapFactory.Options options) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
