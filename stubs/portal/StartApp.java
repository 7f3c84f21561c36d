// The README's start command, not a test: starts the stand-in portal and the app's launcher under
// Robolectric (the app's host here), lets the requests finish and prints the texts each tab shows.
// Run: mvn -q test -Dtest=StartApp [-Ddata=another.json]
package stubs.portal;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlebex.gzhs.R;
import com.dorlebex.gzhs.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = PortalServer.start(System.getProperty("data", "stubs/portal/data.json"), 0);
        System.setProperty("base_php", "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        for (int i = 0; i < 3; i++) {
            tabHost.setCurrentTab(i);
            for (int n = 0; n < 100; n++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            System.out.println("== " + tabHost.getCurrentTabTag());
            print(activity.findViewById(R.id.realtabcontent));
        }
        server.stop(0);
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
