/*
 * Order matters here: the address ServerStandIn returns goes into the system property named by
 * RetrofitCreator.SERVER_SETTING before updateToken runs and before any activity is built. The
 * launcher class is read from the package manager's launch intent instead of being written in
 * code. After launch, the main looper is pumped until bannerShown finds a loaded banner image.
 * Then the decor view is drawn into a bitmap and written out.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualera.armcode.network.RetrofitCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.PrinterStandIn;
import standin.ServerStandIn;

/**
 * Starts the app as its users would, with Robolectric as the Android host: the server stand-in on
 * loopback, a paired printer stand-in, then the launcher activity that the manifest names. It
 * saves a screenshot of the screen it shows as target/screenshots/start.png. Both stand-ins stop
 * when the command ends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ServerStandIn server = new ServerStandIn(new File("stubs/server"));
        // Integer.getInteger answers 0 when standin.port is unset or not a number; start returns
        // the address string the app is pointed at.
        String address = server.start(Integer.getInteger("standin.port", 0));
        System.setProperty(RetrofitCreator.SERVER_SETTING, address);
        RetrofitCreator.updateToken();
        new PrinterStandIn("00:11:22:33:44:01", "TSPL Printer");
        System.out.println("Server stand-in at " + address + "; printer stand-in paired as TSPL Printer 00:11:22:33:44:01");

        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        // The component class from the manifest's launcher intent is loaded and checked to be an
        // Activity; asSubclass throws ClassCastException otherwise.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the decor view has been
        // laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Launched " + launcher.getName());

        // Let the banner's call and its image come in.
        View decor = activity.getWindow().getDecorView();
        // At most 250 rounds of idling the main looper and sleeping 20 ms, about 5 seconds of
        // sleeps in all, stopping early once bannerShown is true; the screenshot is taken either
        // way.
        for (int i = 0; i < 250 && !bannerShown(decor); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        File file = new File("target/screenshots/start.png");
        file.getParentFile().mkdirs();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the screen shown: " + file.getAbsolutePath());
        server.stop();
    }

    /**
     * Depth-first search of the view tree: true at the first ImageView of exactly that class
     * (subclasses fail the getClass test) that has a drawable and whose parent's class is named
     * com.youth.banner.Banner.
     */
    private static boolean bannerShown(View view) {
        if (view instanceof ImageView && view.getClass() == ImageView.class && ((ImageView) view).getDrawable() != null
                && view.getParent().getClass().getName().equals("com.youth.banner.Banner")) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (bannerShown(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
