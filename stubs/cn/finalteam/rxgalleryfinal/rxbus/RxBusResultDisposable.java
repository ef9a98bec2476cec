// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): receives the event of a picked image.
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {
    public abstract void onEvent(T t);
}
