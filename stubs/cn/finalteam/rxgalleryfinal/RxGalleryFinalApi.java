// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): opens the system's gallery (through
// GalleryPickActivity) for one image and hands the picked file, square-cropped when setCrop() was
// called, to the listeners given in the same chain.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class RxGalleryFinalApi {
    /** The chain whose pick is under way; GalleryPickActivity reports to it. */
    static RxGalleryFinalApi pending;

    private final Activity activity;
    RxBusResultDisposable<ImageRadioResultEvent> pickListener;
    IRadioImageCheckedListener resultListener;
    boolean crop;

    private RxGalleryFinalApi(Activity activity) {
        this.activity = activity;
    }

    public static RxGalleryFinalApi getInstance(Activity activity) {
        return new RxGalleryFinalApi(activity);
    }

    public RxGalleryFinalApi openGalleryRadioImgDefault(RxBusResultDisposable<ImageRadioResultEvent> listener) {
        pickListener = listener;
        pending = this;
        activity.startActivity(new Intent(activity, GalleryPickActivity.class));
        return this;
    }

    public RxGalleryFinalApi setCrop() {
        crop = true;
        return this;
    }

    public RxGalleryFinalApi onCropImageResult(IRadioImageCheckedListener listener) {
        resultListener = listener;
        return this;
    }
}
