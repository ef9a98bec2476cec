// Stand-in for TakePhoto (com.jph.takephoto): picks images from the camera or the gallery.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {
    /** The cropped photo is written to outPutUri (a file Uri). */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** Up to limit images, each cropped into the cache. */
    void onPickMultipleWithCrop(int limit, CropOptions options);

    void setTakePhotoOptions(TakePhotoOptions options);

    /** config null or enable false turns compression off. */
    void onEnableCompress(CompressConfig config, boolean enable);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
