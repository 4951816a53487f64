package android.support.constraint.solver;

/**
 * 恢复代码留下的辅助方法：两个字符串相接。
 */
public final class a {
    public static String a(String first, String second) {
        return first + second;
    }
}
