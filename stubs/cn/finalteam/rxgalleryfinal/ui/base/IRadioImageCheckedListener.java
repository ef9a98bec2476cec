// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): receives the finished image file.
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {
    /** t is the image's java.io.File. */
    void cropAfter(Object t);

    boolean isActivityFinish();
}
