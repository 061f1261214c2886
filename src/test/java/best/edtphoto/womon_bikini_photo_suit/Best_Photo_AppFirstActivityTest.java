/*
 * Robolectric tests for the app's first screen, reached through the launcher and the splash,
 * covering what its Start, My Work, more-menu and back actions do. Each test sets permissions on
 * the shadow application, taps a button, and then answers any permission request through deny() or
 * grant(), which call onRequestPermissionsResult directly. Start either extracts a bundled archive
 * into the app's files folder behind a "Loading" dialog, or opens the photo screen at once when
 * that folder already exists. Started screens are read from the shadow's queue of started intents,
 * because Robolectric records them rather than launching them. Some views are also drawn to PNG
 * files under target/shots/first.
 */
package best.edtphoto.womon_bikini_photo_suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * NATIVE graphics mode makes views draw real pixels, so the bitmaps written by shot() show the
 * actual layout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Best_Photo_AppFirstActivityTest {

    /**
     * The three permissions the screen is expected to ask for. deny() checks that a request covers
     * all of them, and grant() reports exactly these as granted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private final Application app = RuntimeEnvironment.getApplication();

    /** Launcher → splash → 3 s → the first screen that the splash started. */
    private Best_Photo_AppFirstActivity openFirst() {
        return (Best_Photo_AppFirstActivity) AppFlow.launch();
    }

    /**
     * performClick runs the listener synchronously. Idling the main looper for 100 ms then runs
     * anything the click posted with a delay up to that long, such as a delayed screen start.
     */
    private void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Peeking leaves the intent queued, so a later getNextStartedActivity still returns it. The
     * result is null when nothing was started or when the intent has no component, as with an
     * action-only intent.
     */
    private String started(Activity activity) {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The width is fixed and the height may grow up to 1920 px. The view is laid out at the origin
     * at its measured size and drawn into an ARGB bitmap of that size. For example, shot(view,
     * "x", 1080) gives a 1080 px wide image no taller than 1920 px.
     */
    private void shot(View view, String name, int width) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/shots/first");
        // The result of mkdirs is ignored because it is false when the folder already exists, and
        // the write below still works in that case.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Reads the screen's most recent request, checks its code and that it includes PERMISSIONS,
     * then answers every requested permission with DENIED. The shadow application's grant state is
     * left as it was.
     */
    private void deny(Activity activity, int requestCode) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(PERMISSIONS)));
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(requestCode, request.requestedPermissions, results);
    }

    /**
     * Unlike deny(), this grants on the shadow application first, so later permission checks pass
     * and later screens don't ask again. It answers with PERMISSIONS rather than the requested
     * array, and does not check the code against the last request.
     */
    private void grant(Activity activity, int requestCode) {
        shadowOf(app).grantPermissions(PERMISSIONS);
        int[] results = new int[PERMISSIONS.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(requestCode, PERMISSIONS, results);
    }

    /**
     * Permissions are granted before launch, so Start skips the request and goes straight to
     * extracting.
     */
    @Test
    public void startExtractsTheArchiveOnceThenOpensThePhotoScreenAtOnce() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        Best_Photo_AppFirstActivity first = openFirst();
        shot(first.getWindow().getDecorView(), "first_screen", 1080);
        tap(first.findViewById(R.id.iv_start));

        // Read right after the tap, before idling, so the latest dialog is the loading one shown
        // while extraction runs.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading", shadowOf(loading).getMessage().toString());
        // Lets the extraction finish and hand its result to the main thread. Only after this is
        // the photo screen started and the first screen finished.
        AppFlow.idle();
        assertEquals(Best_Photo_HomeActivity.class.getName(), started(first));
        assertTrue(first.isFinishing());
        assertFalse(loading.isShowing());
        // The extracted tree is checked by one named image in the suit folder, a non-empty
        // backgrounds folder, and a non-empty folder for each of the four tabs.
        File data = new File(app.getFilesDir(), "women_bikini_data");
        assertTrue(new File(data, "women_bikini_suit/a01.png").isFile());
        assertTrue(new File(data, "backgrounds").list().length > 0);
        for (String tab : new String[]{"cap", "goggle", "flag", "other"}) {
            assertTrue(tab, new File(data, tab).list().length > 0);
        }

        // a later tap finds the extracted folder and opens the photo screen without extracting
        Best_Photo_AppFirstActivity again = openFirst();
        tap(again.findViewById(R.id.iv_start));
        assertEquals(Best_Photo_HomeActivity.class.getName(), started(again));
        // No dialog has been shown since the first run's loading dialog, which shows the second
        // tap did no extraction.
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void startRequestsMissingPermissionsAndGoesOnWhenGranted() {
        Best_Photo_AppFirstActivity first = openFirst();
        tap(first.findViewById(R.id.iv_start));
        assertEquals(101, shadowOf(first).getLastRequestedPermission().requestCode);
        assertNull(started(first));

        grant(first, 101);
        AppFlow.idle();
        assertEquals(Best_Photo_HomeActivity.class.getName(), started(first));
        assertTrue(new File(app.getFilesDir(), "women_bikini_data/women_bikini_suit/a01.png").isFile());

        // granted with the data already extracted: the photo screen is marked "ftime"
        shadowOf(app).denyPermissions(PERMISSIONS);
        // Because permissions are denied again, the new screen asks once more even though the data
        // folder already exists.
        Best_Photo_AppFirstActivity again = openFirst();
        tap(again.findViewById(R.id.iv_start));
        grant(again, 101);
        // No idle is needed, because with the data already present the photo screen starts inside
        // the permission result.
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(Best_Photo_HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("yes", home.getStringExtra("ftime"));
    }

    @Test
    public void deniedPermissionsShowTheSettingsOrCloseDialog() {
        Best_Photo_AppFirstActivity first = openFirst();
        tap(first.findViewById(R.id.iv_start));
        deny(first, 101);
        assertEquals("Please allow permission", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Allow permission to use this application.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dismissal and any work the click posted before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(first).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The "package:" URI points the system settings screen at this app's own details page.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(dialog.isShowing());
        assertFalse(first.isFinishing());

        // Granted in the settings: back on this screen, Start and My Work can be tapped again.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Pausing and resuming mimics coming back from the settings page. The buttons are expected
        // to be enabled again on resume.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(first);
        instrumentation.callActivityOnResume(first);
        assertTrue(first.startButton.isEnabled());
        assertTrue(first.myCreationButton.isEnabled());
        tap(first.myCreationButton);
        assertEquals(Best_photo_MyWorkActivity.class.getName(), started(first));

        // My Work asks with its own request code; Later closes the screen
        shadowOf(app).denyPermissions(PERMISSIONS);
        Best_Photo_AppFirstActivity again = openFirst();
        tap(again.findViewById(R.id.iv_myCreation));
        // My Work asks with 102 rather than Start's 101, and deny() checks this code.
        deny(again, 102);
        AlertDialog later = (AlertDialog) ShadowDialog.getLatestDialog();
        later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dismissal and the finish queued by the button before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        assertNull(started(again));
    }

    @Test
    public void myWorkOpensTheSavedPhotosScreen() {
        Best_Photo_AppFirstActivity first = openFirst();
        tap(first.findViewById(R.id.iv_myCreation));
        assertNull(started(first));
        grant(first, 102);
        assertEquals(Best_photo_MyWorkActivity.class.getName(), started(first));
        assertTrue(first.isFinishing());

        Best_Photo_AppFirstActivity again = openFirst();
        tap(again.findViewById(R.id.iv_myCreation));
        assertEquals(Best_photo_MyWorkActivity.class.getName(), started(again));
    }

    @Test
    public void missingOrBrokenArchiveShowsFileNotFoundAndStays() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        Best_Photo_AppFirstActivity first = openFirst();
        for (String archive : new String[]{"missing.zip", "appfont.ttf"}) {
            // Clears earlier toasts so the assertion sees only this run's toast.
            ShadowToast.reset();
            first.new ExtractZipTask(archive, "123", "copy_of_" + archive).execute();
            AppFlow.idle();
            assertEquals("File Not Found", ShadowToast.getTextOfLatestToast());
            assertNull(started(first));
            assertFalse(first.isFinishing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }

        // A folder where Start copies the archive: extraction fails, and Start can be tapped again.
        File blocker = new File(app.getFilesDir(), "women_bikini_data.zip");
        // mkdirs returns true only when it creates the folder, so this also proves the path was
        // free beforehand.
        assertTrue(blocker.mkdirs());
        tap(first.startButton);
        AppFlow.idle();
        assertEquals("File Not Found", ShadowToast.getTextOfLatestToast());
        assertTrue(first.startButton.isEnabled());
        // Once the folder is removed, the same button succeeds, which shows the failed run left
        // nothing that blocks a retry.
        assertTrue(blocker.delete());
        tap(first.startButton);
        AppFlow.idle();
        assertEquals(Best_Photo_HomeActivity.class.getName(), started(first));
    }

    @Test
    public void moreMenuSharesRatesAndShowsThePolicy() throws Exception {
        Best_Photo_AppFirstActivity first = openFirst();
        // The same store link is expected at the end of the share text and as the data of the rate
        // intent.
        String storeLink = "http://play.google.com/store/apps/details?id=" + app.getPackageName();

        first.findViewById(R.id.more).performClick();
        assertTrue(first.popupWindow.isShowing());
        shot(first.popupWindow.getContentView(), "popup_menu", 500);
        tap(first.popupWindow.getContentView().findViewById(R.id.tuf));
        assertFalse(first.popupWindow.isShowing());
        Intent chooser = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(app.getString(R.string.app_name)) && text.endsWith(storeLink));

        first.findViewById(R.id.more).performClick();
        tap(first.popupWindow.getContentView().findViewById(R.id.rate));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(View.GONE, rate.findViewById(R.id.laterbtn).getVisibility());
        tap(rate.findViewById(R.id.ratenowbtn));
        Intent store = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(storeLink, store.getDataString());
        assertFalse(rate.isShowing());

        first.findViewById(R.id.more).performClick();
        tap(first.popupWindow.getContentView().findViewById(R.id.pp));
        Intent policyIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(Best_photo_PolicyActivity.class.getName(), policyIntent.getComponent().getClassName());
        // Started activities are only recorded, so the policy screen is built from its intent here
        // in order to inspect its views.
        Activity policy = AppFlow.build(policyIntent);
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case.
        // Exactly one visible match means the policy text is shown once.
        policy.getWindow().getDecorView().findViewsWithText(found, policy.getString(R.string.privacy_policy),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());
        shot(policy.getWindow().getDecorView(), "policy_screen", 1080);
    }

    @Test
    public void backShowsTheExitDialog() throws Exception {
        Best_Photo_AppFirstActivity first = openFirst();
        first.onBackPressed();
        // The dialog is read from the activity's field, because Robolectric's latest dialog could
        // also be the one from a later back press.
        Dialog exit = first.exitDialog;
        assertTrue(exit.isShowing());
        // the ad stand-in serves no native ad: the template stays hidden
        assertEquals(View.GONE, exit.findViewById(R.id.my_template).getVisibility());
        shot(exit.getWindow().getDecorView(), "exit_dialog", 900);
        exit.findViewById(R.id.No_btn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(first.isFinishing());

        first.onBackPressed();
        assertTrue(first.exitDialog.isShowing());
        first.exitDialog.findViewById(R.id.Yes_btn).performClick();
        assertFalse(first.exitDialog.isShowing());
        assertTrue(first.isFinishing());
    }
}
