// The start command's runner (not a test: surefire runs it only when asked with -Dtest=Start): launches the app in
// its host, does what the arguments say the way a user would, then prints the screen and writes a PNG of it.
// Arguments (-Dargs="..."): type:<field id, label or hint, '_' for a space>=<text>  click:<view id or text, '_' for a space>
// drawer:start|end  wait:<millis>  search:<field id, label or hint; none: the search field>=<text> (types it and sends
// the keyboard's search action)
// select:<spinner id>=<entry text, '_' for a space> (picks the entry in the spinner's list, as a tap on it does)
// scroll:<list id>=<text, '_' for a space> (scrolls the list down until the text shows)  back (the back key)
// offline (the device loses its network)  online (it has its network again)  nobiometrics (the device has no biometrics; it has no screen lock either)
// link:<url> (opens the link as a browser does)  expire (the server's sessions time out)
// menu:<item title or id, '_' for a space> (picks the item of the screen's options menu, as a tap in its overflow does)
// press:<view id or text, '_' for a space> (a long press on it)  draw:<view id> (draws a stroke across it with a finger)
// fingerprint (the device's biometric prompt takes the user's fingerprint)
// click: and press: take <view id>#<n> for the n-th view of that id on the screen, and reach popup windows' views too
// (the suggestions that type: drops down under a field that offers them)
// alarm (the next scheduled alarm fires, as the system fires it when its time comes)  home (the home key: the app goes
// to the background)  notification (a tap on the latest posted notification; the screen lists the posted ones)
// playservices (the device has Play services)  touch:<view id or text, '_' for a space> (a finger's tap on it: fails where it is 0 px,
// off the screen or under another view)
// The screen is a phone's, 360 by 740 dp; target/views.txt lists each shown view's place and size.
package standin;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class Start {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost().launch().run(5000);
        String args = System.getProperty("args", "").trim();
        for (String step : args.isEmpty() ? new String[0] : args.split("\\s+")) {
            if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                host.type(kv[0], kv[1]);
            } else if (step.startsWith("search:")) {
                String[] kv = step.substring(7).split("=", 2);
                host.search(kv[0], kv[1]);
            } else if (step.startsWith("select:")) {
                String[] kv = step.substring(7).split("=", 2);
                host.select(kv[0], kv[1].replace('_', ' '));
            } else if (step.startsWith("click:")) {
                String target = step.substring(6);
                host.click(host.find(target) != null ? target : target.replace('_', ' '));
            } else if (step.startsWith("touch:")) {
                String target = step.substring(6);
                host.touch(host.find(target) != null ? target : target.replace('_', ' '));
            } else if (step.startsWith("press:")) {
                String target = step.substring(6);
                host.find(host.find(target) != null ? target : target.replace('_', ' ')).performLongClick();
            } else if (step.startsWith("draw:")) {
                View pad = host.find(step.substring(5));
                for (int i = 0; i < 3; i++) {
                    pad.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                            pad.getWidth() * (1 + 4 * i) / 10f, pad.getHeight() * (3 + i) / 8f, 0));
                }
            } else if (step.equals("fingerprint")) {
                ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            } else if (step.startsWith("drawer:")) {
                host.openDrawer(step.substring(7));
            } else if (step.startsWith("scroll:")) {
                String[] kv = step.substring(7).split("=", 2);
                host.scrollTo(kv[0], kv[1].replace('_', ' '));
            } else if (step.equals("back")) {
                host.current().onBackPressed();
            } else if (step.equals("offline") || step.equals("online")) {
                for (NetworkInfo network : ((ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
                    Shadows.shadowOf(network).setConnectionStatus(step.equals("online") ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
                }
            } else if (step.equals("nobiometrics")) {
                ((ShadowBiometricManager) Shadow.extract(host.app().getSystemService(BiometricManager.class))).setCanAuthenticate(false);
            } else if (step.startsWith("link:")) {
                host.view(step.substring(5));
            } else if (step.startsWith("menu:")) {
                host.menu(step.substring(5));
            } else if (step.equals("expire")) {
                host.expireSessions();
            } else if (step.equals("alarm")) {
                Shadows.shadowOf((AlarmManager) host.app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
            } else if (step.equals("home")) {
                host.background();
            } else if (step.equals("notification")) {
                StatusBarNotification[] posted = host.app().getSystemService(NotificationManager.class).getActiveNotifications();
                StatusBarNotification latest = posted[posted.length - 1];
                latest.getNotification().contentIntent.send();
                if ((latest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    host.app().getSystemService(NotificationManager.class).cancel(latest.getTag(), latest.getId());
                }
            } else if (step.equals("playservices")) {
                AppHost.installPlayServices();
            } else if (step.startsWith("wait:")) {
                host.run(Long.parseLong(step.substring(5)));
            }
            host.run(3000);
        }
        File png = new File("target/screen.png");
        host.png(png);
        java.nio.file.Files.write(new File("target/views.txt").toPath(), host.views().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        StringBuilder notifications = new StringBuilder();
        for (StatusBarNotification posted : host.app().getSystemService(NotificationManager.class).getActiveNotifications()) {
            notifications.append("\nnotification: ").append(posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        pages(host.current() == null ? null : host.current().getWindow().getDecorView(), notifications);
        System.out.println("==== screen ====\n" + host.screen() + notifications + "\nPNG: " + png.getAbsolutePath());
    }

    /** The page that each shown web view has loaded (the host's web views draw none). */
    private static void pages(View v, StringBuilder out) {
        if (v instanceof WebView && v.isShown() && Shadows.shadowOf((WebView) v).getLastLoadedUrl() != null) {
            out.append("\nweb page: ").append(Shadows.shadowOf((WebView) v).getLastLoadedUrl());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            pages(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
