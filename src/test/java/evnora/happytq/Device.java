/*
 * Test-side driver that runs the app under Robolectric as a scripted device. It launches
 * MainActivity; then, for each script step, it injects time, touches, keys, clicks or a
 * screenshot, lets the main looper run, follows any activity the current one started, and prints a
 * status line. GameTest reuses launch(), step() and contentView() to drive the game. The activity
 * field changes whenever a step starts a new activity.
 */
package evnora.happytq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start, not a test: plays the device (a 480x320 landscape screen, see
 * robolectric.properties) under Robolectric, launches MainActivity and runs the steps of the
 * system property "steps", separated by ";": wait MS, tap X Y, swipe X1 X2 Y, back, click NAME,
 * shot FILE. After each step it prints the step, the current activity, its content view and
 * Constant.score.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    Activity activity;

    @Test
    public void start() throws Exception {
        launch();
        // An unset property gives a single empty step, and blank pieces are skipped.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                step(step.trim());
            }
        }
    }

    /** Creates the app's folder, registers media info and launches MainActivity. */
    void launch() {
        // Creates the folder before launch so that files under it, such as the mydb file that
        // GameTest deletes, can be made.
        new File("/data/data/evnora.happytq").mkdirs();
        // Gives every media source 1000 ms of media info so that Robolectric's media player
        // accepts it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Creates, starts and resumes the activity, so its first view is attached.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    void step(String step) throws Exception {
        String[] a = step.split(" ");
        switch (a[0]) {
            case "wait":
                // The real sleep lets the game's own threads run; idleFor then advances the main
                // looper's clock by the same time so that delayed messages fire.
                Thread.sleep(Long.parseLong(a[1]));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(a[1])));
                break;
            case "tap":
                // A tap is a swipe that ends where it starts: "tap 240 150" goes down and up at
                // (240, 150).
                touch(Float.parseFloat(a[1]), Float.parseFloat(a[1]), Float.parseFloat(a[2]));
                break;
            case "swipe":
                touch(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]));
                break;
            case "back":
                // Sends both halves of the key press.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "click":
                // Looks the id up by field name, so "click sign_in_button" clicks
                // R.id.sign_in_button; an unknown name throws.
                activity.findViewById(R.id.class.getField(a[1]).getInt(null)).performClick();
                break;
            case "shot":
                View content = contentView();
                Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Draws every child of the content frame, in order, into a 480x320 image, the same
                // size as the device screen.
                ViewGroup frame = (ViewGroup) content.getParent();
                for (int i = 0; i < frame.getChildCount(); i++) {
                    frame.getChildAt(i).draw(canvas);
                }
                try (FileOutputStream out = new FileOutputStream(a[1])) {
                    // PNG is lossless, so the quality value has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        // Runs posted work first, so that any activity start made by this step is visible below.
        shadowOf(Looper.getMainLooper()).idle();
        // An explicitly addressed start is followed by building and resuming that activity with
        // the same intent; the old activity is not destroyed here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        // Prints a line such as "tap 240 150 MainActivity LoadView 0".
        System.out.println(step + " " + activity.getClass().getSimpleName() + " "
                + contentView().getClass().getSimpleName() + " " + Constant.score);
    }

    View contentView() {
        // The view passed to setContentView is the first child of the content frame.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Touches down at (x1, y) and up at (x2, y). */
    void touch(float x1, float x2, float y) {
        long now = SystemClock.uptimeMillis();
        // The up event comes 100 ms after the down in event time.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x2, y, 0);
        // Dispatching through the activity sends the touches to whichever view is showing.
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
    }
}
