// Stand-in for TakePhoto (com.jph.takephoto): picks through the system's camera (its returned
// thumbnail) or gallery (ACTION_GET_CONTENT; a content Uri is copied into the cache first), turns
// the image upright when asked, centre-crops it to the crop size, writes it and compresses it.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 0x7A01, REQUEST_GALLERY = 0x7A02, REQUEST_MULTIPLE = 0x7A03;
    private static final int MAX_DECODE_PIXEL = 2048;

    private final TakePhotoActivity activity;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private int limit = 1;
    private TakePhotoOptions takePhotoOptions = new TakePhotoOptions.Builder().create();
    private CompressConfig compressConfig;

    TakePhotoImpl(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        // The camera is not given outPutUri as its output here, so only the small thumbnail it
        // returns is saved, unlike the library, which has the camera write the full photo to
        // outPutUri before cropping.
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE, outPutUri, options);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        start(galleryIntent(), REQUEST_GALLERY, outPutUri, options);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        this.limit = limit;
        // Several images are picked through the system picker here, unlike the library, which
        // opens its own album screen for multiple selection.
        start(galleryIntent().putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_MULTIPLE, null, options);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean enable) {
        compressConfig = enable ? config : null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY && requestCode != REQUEST_MULTIPLE) return;
        if (resultCode != Activity.RESULT_OK) {
            activity.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            if (requestCode == REQUEST_CAPTURE) {
                Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                if (photo == null) throw new IOException("相机没有返回照片");
                images.add(save(photo, outputFile()));
            } else if (requestCode == REQUEST_GALLERY) {
                if (data == null || data.getData() == null) throw new IOException("没有选择图片");
                images.add(save(decode(local(data.getData())), outputFile()));
            } else {
                List<Uri> uris = new ArrayList<>();
                ClipData clip = data == null ? null : data.getClipData();
                for (int i = 0; clip != null && i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
                if (clip == null && data != null && data.getData() != null) uris.add(data.getData());
                if (uris.isEmpty()) throw new IOException("没有选择图片");
                for (int i = 0; i < Math.min(limit, uris.size()); i++) {
                    images.add(save(decode(local(uris.get(i))), cacheFile(System.currentTimeMillis() + "_" + i + ".jpg")));
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            activity.takeFail(new TResult(images), String.valueOf(e.getMessage()));
            return;
        }
        activity.takeSuccess(new TResult(images));
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    private void start(Intent intent, int requestCode, Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            activity.takeFail(new TResult(new ArrayList<>()), "没有可用的相机或相册");
        }
    }

    /** The file behind uri; a content Uri is copied into the cache first. */
    private File local(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        File file = cacheFile("pick_" + System.currentTimeMillis());
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("无法读取图片");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file;
    }

    private Bitmap decode(File file) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_DECODE_PIXEL) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) throw new IOException("不是图片: " + file.getName());
        if (!takePhotoOptions.isCorrectImage()) return bitmap;
        int orientation = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Crops, writes to out, compresses; the image handed on is the last file written. */
    private TImage save(Bitmap bitmap, File out) throws IOException {
        if (cropOptions != null && cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            // Cropping here is an automatic centre crop to outputX by outputY, unlike the library,
            // which opens a crop screen where the user chooses the area.
            bitmap = centreCrop(bitmap, cropOptions.getOutputX(), cropOptions.getOutputY());
        }
        write(out, bitmap);
        CompressConfig config = compressConfig;
        if (config == null) return new TImage(out.getPath());
        float scale = Math.min(1f, (float) config.getMaxPixel() / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File compressed = cacheFile("compress_" + out.getName());
        try (OutputStream stream = new FileOutputStream(compressed)) {
            bytes.writeTo(stream);
        }
        if (!config.isEnableReserveRaw()) out.delete();
        return new TImage(compressed.getPath());
    }

    private static Bitmap centreCrop(Bitmap bitmap, int width, int height) {
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int cropWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2, (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    private static void write(File file, Bitmap bitmap) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** The file outPutUri names, or one of the same name in the cache when its folder cannot be written. */
    private File outputFile() {
        File file = outPutUri == null || outPutUri.getPath() == null ? null : new File(outPutUri.getPath());
        if (file != null && file.getParentFile() != null && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs())
                && file.getParentFile().canWrite()) return file;
        return cacheFile(file == null ? System.currentTimeMillis() + ".jpg" : file.getName());
    }

    private File cacheFile(String name) {
        File dir = new File(activity.getCacheDir(), "takephoto");
        dir.mkdirs();
        return new File(dir, name);
    }
}
