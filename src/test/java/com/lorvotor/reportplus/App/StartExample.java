package com.lorvotor.reportplus.App;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lorvotor.reportplus.App.DashboardSelector.DashboardSelectorActivity;
import com.lorvotor.reportplus.App.DashboardSelector.DashboardSelectorHomeViewGroup;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric plays Android. It launches the activity that the LAUNCHER intent
 * resolves to, runs the main looper (and the app's background threads) as the device would, and
 * opens each activity the app starts, saving a PNG of every screen under target/screens and
 * printing which activity shows. Run it with: mvn -q -B test -Dtest=StartExample
 * With -Dopen=TITLE it then opens that dashboard from the home screen, as a tap on its cell does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);

        int screen = 0;
        while (launch != null && launch.getComponent() != null) {
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            run(Duration.ofSeconds(3));
            System.out.println("Showing: " + activity.getClass().getName());
            save(activity, new File("target/screens/" + (++screen) + "-" + activity.getClass().getSimpleName() + ".png"));
            launch = shadowOf(activity).getNextStartedActivity();
            if (launch == null && System.getProperty("open") != null && activity instanceof DashboardSelectorActivity) {
                DashboardSelectorHomeViewGroup home = (DashboardSelectorHomeViewGroup) activity.findViewById(R.id.dashboardSelector);
                for (DashboardTableObject dashboard : DashboardsSQLiteHelper.Dashboards(false).getAll()) {
                    if (dashboard.title.equals(System.getProperty("open"))) {
                        home.navigateToDashboard(null, dashboard);
                    }
                }
                launch = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /**
     * Lets the main looper's timers come due and the app's own threads post back to it.
     */
    private static void run(Duration time) throws InterruptedException {
        for (long waited = 0; waited < time.toMillis(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Activity activity, File file) throws Exception {
        View window = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, width, height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
