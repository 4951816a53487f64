/*
 * Binder that gives a bound client direct access to the NativeRadioService instance and relays
 * playback status events to a single registered listener. Callers invoke the on* methods, and each
 * one forwards the event with its argument unchanged to the current RadioPlayStatusCallBack. If no
 * listener is set, the event is dropped silently.
 */
package general.smart.uicompotent.radioservice;

import android.os.Binder;

public class RadioBinder extends Binder {

    private NativeRadioService mNativeRadioService;
    /**
     * The only listener; it stays null until setRadioPlayStatusCallBack is called, so events fired
     * before then are lost.
     */
    private RadioPlayStatusCallBack mRadioPlayStatusCallBack;

    public RadioBinder(NativeRadioService mNativeRadioService) {

        this.mNativeRadioService = mNativeRadioService;
    }

    /**
     * Returns the same instance passed to the constructor, not a proxy.
     */
    public NativeRadioService getService() {
        return mNativeRadioService;
    }

    public void onComplete() {

        if (mRadioPlayStatusCallBack != null) {
            mRadioPlayStatusCallBack.onComplete();
        }
    }

    public void onStart() {

        if (mRadioPlayStatusCallBack != null) {
            mRadioPlayStatusCallBack.onStart();
        }
    }

    public void onPause() {

        if (mRadioPlayStatusCallBack != null) {
            mRadioPlayStatusCallBack.onPause();
        }
    }

    public void onError() {

        if (mRadioPlayStatusCallBack != null) {
            mRadioPlayStatusCallBack.onError();
        }
    }

    public void onPrepare() {

        if (mRadioPlayStatusCallBack != null) {
            mRadioPlayStatusCallBack.onPrepare();
        }
    }

    public void onChangeAudio(int audioIndex) {

        if (mRadioPlayStatusCallBack != null) {
            mRadioPlayStatusCallBack.onChangeAudio(audioIndex);
        }
    }

    public void onBuffer(boolean mIsPlaying) {

        if (mRadioPlayStatusCallBack != null) {
            mRadioPlayStatusCallBack.onBuffer(mIsPlaying);
        }
    }

    public void onClose() {

        if (mRadioPlayStatusCallBack != null) {
            mRadioPlayStatusCallBack.onClose();
        }
    }


    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setRadioPlayStatusCallBack(RadioPlayStatusCallBack mRadioPlayStatusCallBack) {
        this.mRadioPlayStatusCallBack = mRadioPlayStatusCallBack;
    }

    public interface RadioPlayStatusCallBack {

        void onComplete();

        void onStart();

        void onPause();

        void onPrepare();

        void onError();

        void onClose();

        void onBuffer(boolean mIsPlaying);

        void onChangeAudio(int currentIndex);
    }
}
