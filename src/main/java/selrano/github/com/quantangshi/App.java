/*
 * Sets up LeanCloud when the process starts: cache folders under the app's cache directory, and
 * result delivery on the main thread through a Handler-backed scheduler. It also sets the app ID,
 * key and server.
 */
package selrano.github.com.quantangshi;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import cn.leancloud.core.AVOSCloud;
import cn.leancloud.core.AppConfiguration;

import io.reactivex.schedulers.Schedulers;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Every cache kind gets its own subfolder of this one directory.
        String cache = getCacheDir() + "/leancloud/";
        AppConfiguration.configCacheSettings(cache + "persist", cache + "data", cache + "file", cache + "query",
                cache + "command", cache + "stats", AppConfiguration.getDefaultSetting());
        // requests off the main thread, results back on it
        AppConfiguration.config(true, () -> Schedulers.from(new Handler(Looper.getMainLooper())::post));
        // The leancloud.server system property overrides the server, which is how tests reach the
        // local StandIn port.
        AVOSCloud.initialize("YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY",
                System.getProperty("leancloud.server", "https://YOUR_LEANCLOUD_SERVER"));
    }
}
