/*
 * Carries app-wide events through one shared relay: send pushes an RxEvent into it, and each
 * register call builds its own subscription. That subscription keeps only events whose getEventCOD
 * equals the given code and delivers them on the Android main thread. Every caller gets the same
 * bus through getInstance, so senders and receivers never hold references to each other.
 * Subscribers see only events sent after they register, and delivery stops when the returned
 * Disposable is disposed (for example through unregister) or when the optional lifecycle provider
 * ends it.
 */
package general.smart.common.rxbus;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public class RxBus {

    /**
     * Lazily created shared bus; it stays null until the first getInstance call.
     */
    private static RxBus instance;
    private Relay<RxEvent<?>> _bus = null;

    private RxBus(){
        // toSerialized makes accept calls from several threads reach subscribers one at a time;
        // PublishRelay keeps no past events, so a late subscriber misses earlier sends.
        _bus = PublishRelay.<RxEvent<?>>create().toSerialized();
    }

    /**
     * 单例模式
     */
    public static RxBus getInstance(){
        // The outer check skips the lock once the bus exists; the inner check under the lock stops
        // two threads that both saw null from building two buses.
        if (instance == null){
            synchronized (RxBus.class){
                if (instance == null){
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 获取Relay Observable
     */
    private Observable<RxEvent<?>> toObservable(){
        return  _bus;
    }
    /**
     * 是否有订阅者
     */
    public boolean hasObservers(){
        return _bus.hasObservers();
    }

    /**
     * No lifecycle binding here, so the caller must dispose the returned handle.
     */
    public Disposable register(int eventCOD , Consumer<RxEvent<?>> action){
        return register(null,eventCOD,action);
    }

    public Disposable register(LifecycleProvider lifecycleProvider,int eventCOD , Consumer<RxEvent<?>> action){
        return register(lifecycleProvider,eventCOD,action,null);
    }
    /**
     * Rxjava订阅
     */
    public Disposable register(LifecycleProvider lifecycleProvider,final int code , Consumer<RxEvent<?>> action , Consumer onError){
        // The four branches differ only in whether the stream is bound to a lifecycle and whether
        // an error consumer is passed.
        if(lifecycleProvider==null){
            if(onError==null){
                // Without onError, an exception thrown by action goes to the RxJavaPlugins global
                // error handler.
                return toObservable().filter(new Predicate<RxEvent<?>>() {
                    @Override
                    public boolean test(@NonNull RxEvent<?> rxEvent) throws Exception {
                        return rxEvent.getEventCOD() == code;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
            }else {
                return toObservable().filter(new Predicate<RxEvent<?>>() {
                    @Override
                    public boolean test(@NonNull RxEvent<?> rxEvent) throws Exception {
                        return rxEvent.getEventCOD() == code;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(action, onError);
            }
        }else {
            if(onError==null){
                // Binding comes before the filter, so the subscription ends at the provider's
                // matching lifecycle event whatever codes arrive.
                return toObservable().compose(lifecycleProvider.bindToLifecycle()).filter(new Predicate<RxEvent<?>>() {
                    @Override
                    public boolean test(@NonNull RxEvent<?> rxEvent) throws Exception {
                        return rxEvent.getEventCOD() == code;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
            }else {
                return toObservable().compose(lifecycleProvider.bindToLifecycle()).filter(new Predicate<RxEvent<?>>() {
                    @Override
                    public boolean test(@NonNull RxEvent<?> rxEvent) throws Exception {
                        return rxEvent.getEventCOD() == code;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(action, onError);
            }
        }
    }

    /**
     * 发送事件
     */
    public void send(RxEvent<?> rxEvent){
        // The matching subscribers receive the event later, on the main thread.
        _bus.accept(rxEvent);
    }

    /**
     * 取消订阅
     */
    public void unregister(Disposable disposable){
        // Null and already-disposed handles are ignored, so calling this twice is harmless.
        if(disposable!=null){
            if(!disposable.isDisposed()){
                disposable.dispose();
            }
        }
    }
}
