/*
 * Declares a constant holding the app's custom JPUSH_MESSAGE permission name.
 */
package selrano.github.com.quantangshi;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ybtangshiyuedu.buchongfu.permission.JPUSH_MESSAGE";
    }
}
