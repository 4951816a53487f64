/*
 * An immutable event that pairs an int code with a typed payload; both are set once in the
 * constructor.
 */
package general.smart.common.rxbus;

/**
 * RxBus 上传递的事件：eventCOD 决定哪些订阅者收到，data 是携带的内容
 */
public class RxEvent<T> {

    private final int eventCOD;
    private final T data;

    public RxEvent(int eventCOD, T data) {
        this.eventCOD = eventCOD;
        this.data = data;
    }

    public int getEventCOD() {
        return eventCOD;
    }

    public T getData() {
        return data;
    }
}
