package android.support.transition;

/**
 * 恢复代码留下的辅助方法：以两个字符串开头的 StringBuilder（拼接 id 列表时用）。
 */
public final class b {
    public static StringBuilder a(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }
}
