// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): the event sent when one image is picked
// (the picked file itself reaches IRadioImageCheckedListener.cropAfter).
package cn.finalteam.rxgalleryfinal.rxbus.event;

public class ImageRadioResultEvent {
}
