/*
 * Drives LoginActivity under Robolectric against the local StandIn server. Each test launches the
 * app's launcher activity and waits for its private state field to reach the value the remote
 * switch gives. It then types a name and password and checks the dialog, toast, saved sessionId
 * and next started activity. Replies arrive asynchronously, so waitUntil alternates sleeping with
 * draining the main looper. Tests that change StandIn.data or juhe.url restore them in finally
 * blocks.
 */
package selrano.github.com.quantangshi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sjlb.mylibrary.utils.MySPUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Per builtInAccountLogsInAfterCatalogRequest, this pair logs in without registering and saves
     * sessionId "1".
     */
    private static final String BUILT_IN = "13800000000", PWD = "PASSWORD_PLACEHOLDER";

    /**
     * The cast fails if the launcher activity is not LoginActivity. If the state never matches,
     * this still returns after the wait runs out.
     */
    private static LoginActivity open(int state) throws Exception {
        StandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        LoginActivity login = (LoginActivity) start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        waitUntil(() -> state(login) == state);
        return login;
    }

    private static Activity start(Intent intent) throws Exception {
        // setup runs create, start and resume. The class comes from the intent's component, so the
        // intent must be explicit.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static int state(Activity login) throws Exception {
        // Reflection on the private field: renaming it in LoginActivity breaks every test.
        Field state = LoginActivity.class.getDeclaredField("state");
        state.setAccessible(true);
        return state.getInt(login);
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // At most 1000 rounds of 10 ms. On timeout it returns silently, so the caller's assertions
        // report the failure.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void enter(Activity activity, String name, String pwd, int button) {
        ((TextView) activity.findViewById(R.id.UserName)).setText(name);
        ((TextView) activity.findViewById(R.id.UserPwd)).setText(pwd);
        activity.findViewById(button).performClick();
    }

    // the dialog's message, or null when the login screen closes
    private static String logIn(Activity login, String name, String pwd) throws Exception {
        enter(login, name, pwd, R.id.login_btn);
        waitUntil(() -> login.isFinishing() || dialog() != null);
        return login.isFinishing() ? null : text(dialog(), R.id.message);
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing PublicSingleDialog counts; progress dialogs and dismissed dialogs give
        // null.
        return dialog instanceof PublicSingleDialog && dialog.isShowing() ? dialog : null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void close(int button, String title) {
        // Checks the button's label, then clicks it; the final check proves the click dismissed
        // the dialog.
        assertEquals(title, text(dialog(), button));
        dialog().findViewById(button).performClick();
        assertNull(dialog());
    }

    private static void assertLoggedIn(Activity login, String sessionId) throws Exception {
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertEquals(sessionId, MySPUtils.get(login, "sessionId"));
        assertTrue(start(shadowOf(login).getNextStartedActivity()) instanceof MainActivity);
    }

    @Test
    public void launcherOpensLoginScreenWithRemoteSwitch() throws Exception {
        assertEquals(1, state(open(1)));
    }

    @Test
    public void emptyAccountOrPasswordShowsDialog() throws Exception {
        LoginActivity login = open(1);
        // The dialog is closed between the empty-name and empty-password attempts, so the second
        // check sees a fresh dialog.
        assertEquals("登陆账号或密码不能为空", logIn(login, "", PWD));
        close(R.id.confirm_btn, "确定");
        assertEquals("登陆账号或密码不能为空", logIn(login, BUILT_IN, ""));
    }

    @Test
    public void builtInAccountLogsInAfterCatalogRequest() throws Exception {
        LoginActivity login = open(1);
        enter(login, BUILT_IN, PWD, R.id.login_btn);
        // The progress dialog appears synchronously on click, before any reply, so it is the
        // latest dialog here.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("登陆中...", shadowOf(progress).getMessage().toString());
        waitUntil(login::isFinishing);
        assertFalse(progress.isShowing());
        assertLoggedIn(login, "1");
    }

    @Test
    public void wrongPasswordOrSwitchOffOrFailedShowDialog() throws Exception {
        assertEquals("账号密码输入有误！", logIn(open(1), BUILT_IN, "wrong"));
        String path = "/1.1/classes/updateVision/5e155d39d4b56c008e677489";
        // A switch object with state 0 makes the screen open in state 0. With "{}" it opens in
        // state 3. Without an entry, StandIn falls back to stubs/data or a 404.
        StandIn.data.put(path, "{\"objectId\":\"5e155d39d4b56c008e677489\",\"state\":0}");
        try {
            assertEquals("账号暂未注册", logIn(open(0), BUILT_IN, PWD));
            StandIn.data.put(path, "{}");
            assertEquals("网络异常", logIn(open(3), BUILT_IN, PWD));
        } finally {
            StandIn.data.remove(path);
        }
    }

    @Test
    public void failedCatalogRequestClosesProgressAndShowsDialog() throws Exception {
        String juhe = System.getProperty("juhe.url");
        // Nothing listens on port 1, so the catalog request fails.
        System.setProperty("juhe.url", "http://127.0.0.1:1");
        try {
            LoginActivity login = open(1);
            enter(login, BUILT_IN, PWD, R.id.login_btn);
            Dialog progress = ShadowDialog.getLatestDialog();
            waitUntil(() -> dialog() != null);
            assertEquals("网络异常", text(dialog(), R.id.message));
            assertFalse(progress.isShowing() || login.isFinishing());
        } finally {
            System.setProperty("juhe.url", juhe);
        }
    }

    @Test
    public void registeredAccountLogsInBesideBuiltInOne() throws Exception {
        LoginActivity login = open(1);
        login.findViewById(R.id.register_btn).performClick();
        // The register button starts RegisterActivity; starting it here shares the same
        // preferences.
        Activity register = start(shadowOf(login).getNextStartedActivity());
        enter(register, "13900000000", "secret", R.id.register_btn);
        assertTrue(register.isFinishing());
        assertEquals("账号密码输入有误！", logIn(login, "13900000000", "wrong"));
        close(R.id.cancel_btn, "取消");
        assertNull(logIn(login, "13900000000", "secret"));
        assertLoggedIn(login, "2");
        // A fresh login screen still accepts the built-in account, so registering adds an account
        // rather than replacing it.
        LoginActivity again = open(1);
        assertNull(logIn(again, BUILT_IN, PWD));
        assertLoggedIn(again, "1");
    }
}
