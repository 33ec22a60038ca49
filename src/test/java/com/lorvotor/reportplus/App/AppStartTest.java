package com.lorvotor.reportplus.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvotor.reportplus.App.DashboardSelector.DashboardSelectorActivity;
import com.lorvotor.reportplus.App.DashboardSelector.DashboardSelectorHomeViewGroup;
import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.ObjectModel.SharedLinkItem;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Dialogs.SettingsDialogsTest;
import com.lorvotor.reportplus.UI.Passcode.PasscodeActivity;
import com.lorvotor.reportplus.UI.Passcode.PasscodeEditorViewGroup;
import com.lorvotor.reportplus.UI.Passcode.PasscodeHelper;
import com.lorvotor.reportplus.UI.Utils.FileManager;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start as Android runs it: the launcher activity, the splash and licence check, and
 * the screen the app then opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @After
    public void leaveApp() {
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        PopupHelper.closeAppPopups();
        ReportPlusSettings.getSettings().enablePassCode = false;
        ReportPlusSettings.getSettings().saveSettings();
        ReportPlusSession.getInstance().setSuspended(true);
        SharedLinkActivity.SharedLink = null;
        App.deleteDownloadedConfigAndLicense();
    }

    @Test
    public void proStartOpensHomeInAFreshTask() {
        Activity main = open(resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        assertEquals(MainActivity.class, main.getClass());

        Intent next = startedAfterSplash(main);

        assertEquals(DashboardSelectorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(main.isFinishing());
        assertTrue(open(next).findViewById(R.id.dashboardSelector) instanceof DashboardSelectorHomeViewGroup);
    }

    @Test
    public void enterpriseStartWithoutAValidLicenceFallsBackToPro() throws Exception {
        // An enterprise configuration downloaded after a Pro sign-in, with a licence that does
        // not pass the check.
        String config = read(app.getAssets().open("Pro/config.plist")).replace(
                "<key>RPServerRepositoryURL</key><string></string>",
                "<key>RPServerRepositoryURL</key><string>http://127.0.0.1:9/</string>");
        FileManager.saveFileContents(config, FileManager.getConfigFile(true));
        FileManager.saveLicenseFile("<License><data>AAAA</data><signature>AAAA</signature></License>");
        ConfigurationManager.reloadConfiguration();
        assertEquals(App.ReportPlusAppType.EnterpriseFromPro, App.TYPE);

        Intent next = startedAfterSplash(open(resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))));

        assertEquals(App.ReportPlusAppType.Pro, App.TYPE);
        assertFalse(FileManager.getConfigFile(true).exists());
        assertFalse(FileManager.getLicenseFile(true).exists());
        assertEquals(DashboardSelectorActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sharedLinkReachesHomeWithTheLinkKept() {
        Activity link = open(resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("rplus://cloud/shareddashboard/42"))));
        assertEquals(SharedLinkActivity.class, link.getClass());
        assertTrue(link.isFinishing());

        Activity main = open(shadowOf(link).getNextStartedActivity());
        assertEquals(MainActivity.class, main.getClass());
        Activity home = open(startedAfterSplash(main));
        idle(Duration.ofSeconds(2));

        assertEquals(DashboardSelectorActivity.class, home.getClass());
        assertEquals(SharedLinkItem.SharedLinkTypes.DASHBOARD, SharedLinkActivity.SharedLink.itemType);
        assertEquals("42", SharedLinkActivity.SharedLink.itemId);
    }

    @Test
    public void passcodeLocksAfterTheInactivityTimeAndOpensWithTheCode() throws Exception {
        ReportPlusSettings.getSettings().enablePassCode = true;
        ReportPlusSettings.getSettings().saveSettings();
        PasscodeHelper.savePassword(app, "1234");

        // With a passcode on, the start asks for it before the home screen.
        Intent passcode = startedAfterSplash(open(resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))));
        assertEquals(PasscodeActivity.class.getName(), passcode.getComponent().getClassName());
        assertEquals(PasscodeActivity.PassCodeSuccessAction_DirectToMainScreen, passcode.getIntExtra(PasscodeActivity.PASSCODE_SUCCESS_ACTION, -1));
        Activity passcodeScreen = open(passcode);
        enter(passcodeScreen, "1234");

        ActivityController<? extends Activity> home = controller(shadowOf(passcodeScreen).getNextStartedActivity());
        assertEquals(DashboardSelectorActivity.class, home.get().getClass());

        // Coming back at once does not lock.
        home.pause().resume();
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        // Coming back after the inactivity time (the configuration's minimum, 1 s) does.
        home.pause().stop();
        Thread.sleep(1100);
        home.restart().start().resume();
        Intent lock = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(PasscodeActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(PasscodeEditorViewGroup.PASSCODE_EDITOR_MODE_LOGIN, lock.getIntExtra(PasscodeActivity.PASSCODE_ACTION_ACTIVITY_KEY, -1));

        Activity lockScreen = open(lock);
        enter(lockScreen, "1111");
        assertFalse(lockScreen.isFinishing());
        enter(lockScreen, "1234");
        assertTrue(lockScreen.isFinishing());
    }


    @Test
    public void passcodeIsTurnedOnFromTheSettings() throws Exception {
        Activity home = open(startedAfterSplash(open(resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)))));
        // A first run imports the samples behind a popup of its own before the user goes on.
        for (int i = 0; i < 200 && AppVersion.GetCurrent().versionNumber != App.CurrentAppVersionNumber; i++) {
            Thread.sleep(50);
            idle(Duration.ofMillis(50));
        }

        SettingsDialogsTest.tapSettings(home);
        idle(Duration.ofSeconds(1));
        click(topDialogPage(), app.getString(R.string.settings_passCode));
        idle(Duration.ofSeconds(1));
        Switch enable = find(topDialogPage(), Switch.class);
        enable.setChecked(true);
        idle(Duration.ofSeconds(1));

        // A new passcode is asked twice; a second entry that differs starts over.
        PasscodeEditorViewGroup editor = find(topDialogPage(), PasscodeEditorViewGroup.class);
        enter(editor, "1234");
        enter(editor, "5678");
        enter(editor, "4321");
        enter(editor, "4321");

        assertTrue(ReportPlusSettings.getSettings().enablePassCode);
        assertFalse(PasscodeHelper.isPasswordValid(app, "1234"));
        assertTrue(PasscodeHelper.isPasswordValid(app, "4321"));

        // Turning it off asks for the passcode; going back from that prompt keeps it on.
        idle(Duration.ofSeconds(1));
        enable.setChecked(false);
        idle(Duration.ofSeconds(1));
        click(topDialogPage(), app.getString(R.string.dialogMgr_back));
        idle(Duration.ofSeconds(1));
        assertTrue(ReportPlusSettings.getSettings().enablePassCode);
        assertTrue(enable.isChecked());

        // From now on the app locks when it comes back after the inactivity time.
        ActivityController<? extends Activity> homeController = controllers.get(controllers.size() - 1);
        homeController.pause().stop();
        Thread.sleep(1100);
        homeController.restart().start().resume();
        assertEquals(PasscodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // With the passcode entered, it goes off.
        enable.setChecked(false);
        idle(Duration.ofSeconds(1));
        enter(find(topDialogPage(), PasscodeEditorViewGroup.class), "4321");
        assertFalse(ReportPlusSettings.getSettings().enablePassCode);
    }

    private Intent resolve(Intent intent) {
        intent.setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private ActivityController<? extends Activity> controller(Intent intent) {
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            controllers.add(controller);
            return controller;
        } catch (ClassNotFoundException ex) {
            throw new AssertionError(ex);
        }
    }

    private Activity open(Intent intent) {
        return controller(intent).get();
    }

    /**
     * Runs the main looper past the splash delay, then tells which activity the app started.
     */
    private Intent startedAfterSplash(Activity activity) {
        idle(Duration.ofMillis(600));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void enter(Activity passcodeScreen, String code) {
        enter(passcodeScreen.findViewById(R.id.passcodeEditor), code);
    }

    private static void enter(View passcodeEditor, String code) {
        for (char digit : code.toCharArray()) {
            passcodeEditor.findViewWithTag(digit - '0').performClick();
        }
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View topDialogPage() {
        return DialogManager._dialog.getChildAt(DialogManager._dialog.getChildCount() - 1);
    }

    private static void click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static String read(InputStream stream) {
        try (Scanner scanner = new Scanner(stream, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
