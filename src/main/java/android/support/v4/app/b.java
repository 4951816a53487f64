package android.support.v4.app;

import java.util.List;

/**
 * 恢复代码留下的辅助方法：从列表末尾数起的元素，a(list, -1) 即最后一项（加载更多时取 lastid）。
 */
public final class b {
    public static Object a(List<?> list, int offset) {
        return list.get(list.size() + offset);
    }
}
