package best.edtphoto.womon_bikini_photo_suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import best.photo.cutshape.BitmapHolder;

import com.google.android.cameraview.CameraView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The app's own path from its launcher to each screen, for the tests and the start command. */
final class AppFlow {

    private AppFlow() {
    }

    /** Starts the manifest's launcher activity as Android does and lets the splash's 3 s pass. */
    static Activity launch() {
        // A new process: the app's static state starts empty.
        Best_Photo_HomeActivity.eraseView = null;
        // Reset to null or empty before every launch, because these statics outlive a test and
        // would otherwise carry one test's images and stickers into the next.
        Best_Photo_HomeActivity.savedBitmap = null;
        BitmapHolder.image = null;
        BitmapHolder.backup = null;
        BitmapHolder.bitmap = null;
        Best_Photo_ErasePhotoActivity.eraseBitmap = null;
        Best_Photo_AddBackgroundActivity.stickerViews.clear();
        Best_Photo_StickerGridActivity.currentPage = 0;
        // AsyncTasks run on the calling thread and post their results to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The launcher intent is resolved through the package manager, so the test follows the
        // manifest rather than a hard-coded class.
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher activity", info);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity splash = build(main);
        // Lets the splash's delayed start run; the activity it starts is read right after.
        idleFor(3000);
        // Activity.class skips the class check, because the splash may start any screen.
        return next(splash, Activity.class);
    }

    static Best_Photo_AppFirstActivity startApp() {
        // Granted before the launch so the screens find the permissions already given when they
        // first check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (Best_Photo_AppFirstActivity) launch();
    }

    /** Builds and sets up the activity that was started last, with its intent. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        idle();
        return next(from, cls);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        // Passing Activity.class accepts any started screen; any other class must match the
        // intent's component exactly.
        if (cls != Activity.class) {
            assertEquals(cls.getName(), intent.getComponent().getClassName());
        }
        return cls.cast(build(intent));
    }

    /** Creates, starts and resumes the activity that the intent names, as Android would. */
    static Activity build(Intent intent) {
        Class<? extends Activity> type;
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity, and the
            // test then fails.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // setup() takes the activity through create, start, post-create, resume and visible, as a
        // real launch would.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Hands a finished screen's result to the screen that started it for requestCode, as Android
     * does when it finishes.
     */
    static void returnResult(Activity to, Activity finished, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
        // Reading the started-for-result entry uses it up; a different requestCode means the wrong
        // screen was started, and the test fails.
        assertEquals(requestCode, started.requestCode);
        shadowOf(to).receiveResult(started.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Gives the result handler's posted and short-delayed work time to run.
        idleFor(200);
    }

    /** Runs what is due on the main looper until it is quiet. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets delayed messages of the next ms milliseconds run. */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets Glide's worker threads hand the view its image through the main looper. */
    static void waitForImage(ImageView view) throws InterruptedException {
        // Gives up after 200 rounds, about 10 s of real time and 4 s of looper time; the caller's
        // own assert then reports the missing image.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            idleFor(20);
        }
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The resource entry name makes a missing view easy to read in the failure message.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    /** A JPEG test picture: sky over grass with a red disc in the middle. */
    static File writePicture(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawColor(Color.rgb(100, 160, 230));
        paint.setColor(Color.rgb(60, 170, 60));
        // The grass fills the lower third. For 600 × 800 it runs from y 533.3 to 800, and the disc
        // has radius 150 at (300, 400).
        canvas.drawRect(0, height * 2 / 3f, width, height, paint);
        paint.setColor(Color.rgb(220, 40, 40));
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 4f, paint);
        File file = File.createTempFile("picture", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** First screen's Start: the data archive is extracted and the photo screen opens. */
    static Best_Photo_HomeActivity openHome() {
        Best_Photo_AppFirstActivity first = startApp();
        click(first, R.id.iv_start);
        // Lets work the tap scheduled after a delay run before the started activity is read.
        idleFor(200);
        return follow(first, Best_Photo_HomeActivity.class);
    }

    /** The photo screen after the camera took a portrait picture. */
    static Best_Photo_HomeActivity homeWithPhoto() throws IOException {
        // The camera view's picture comes from the file this property names; 600 × 800 makes it
        // portrait.
        System.setProperty(CameraView.PICTURE_PROPERTY, writePicture(600, 800).getPath());
        Best_Photo_HomeActivity home = openHome();
        capture(home);
        return home;
    }

    /** The photo screen's capture button, once onResume has turned to the front camera (150 ms). */
    static void capture(Best_Photo_HomeActivity home) {
        // Waits past the 150 ms camera switch, so the capture uses the front camera.
        idleFor(200);
        click(home, R.id.capture);
        idleFor(1000);
    }

    static Best_Photo_AddBackgroundActivity openEditor() throws IOException {
        return openEditor(homeWithPhoto());
    }

    /** The photo screen's save: its photo container is captured and the editor opens. */
    static Best_Photo_AddBackgroundActivity openEditor(Best_Photo_HomeActivity home) {
        click(home, R.id.save);
        idleFor(200);
        Best_Photo_AddBackgroundActivity editor = follow(home, Best_Photo_AddBackgroundActivity.class);
        // Lets the editor's loading finish before the test reads its views.
        idleFor(1000);
        return editor;
    }

    /** The editor's OK: the picture is saved and the share screen opens with its path. */
    static Best_Photo_ShareDeleteActivity savePhoto() throws IOException {
        Best_Photo_AddBackgroundActivity editor = openEditor();
        click(editor, R.id.btn_ok);
        idleFor(200);
        return follow(editor, Best_Photo_ShareDeleteActivity.class);
    }

    /** Draws the activity's window into a PNG file. */
    static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a zero width or height, so an unlaid window still gives a
        // 1 × 1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The result of mkdirs is ignored; a folder that already exists is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
