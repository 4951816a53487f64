package android.support.constraint;

/**
 * 恢复代码留下的辅助方法：以给定字符串开头的 StringBuilder（签名时再接上 apitoken）。
 */
public final class b {
    public static StringBuilder a(String s) {
        return new StringBuilder().append(s);
    }
}
