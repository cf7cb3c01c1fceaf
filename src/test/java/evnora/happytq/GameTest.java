/*
 * Checks the game under Robolectric. Two tests drive whole screens through Device. The others
 * build a MySurfaceView by hand, place balls with put(), and call step() or onTouchEvent directly.
 * Constant is static and shared across tests, so table() resets the fields that step() reads.
 */
package evnora.happytq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    Device device = new Device();
    MainActivity activity;

    @Test
    public void pocketingTheLastBallWinsAndSavesTheTime() throws Exception {
        // Starts with a fresh database, so the saved row is the only one.
        new File("/data/data/evnora.happytq/mydb").delete();
        device.launch();
        activity = (MainActivity) device.activity;
        // Waits out the start screen; the tap then opens the loading screen, and 2.5 s later the
        // game appears.
        device.step("wait 1500");
        device.step("tap 240 150");
        assertTrue(device.contentView() instanceof LoadView);
        device.step("wait 2500");
        MySurfaceView game = (MySurfaceView) device.contentView();
        // Pockets balls 2 to 15 and sets the score to match, leaving only the cue ball and ball 1
        // on the table.
        Arrays.fill(game.ballIn, 2, 16, true);
        Constant.score = 14;
        // Puts the cue ball at (0, 0.2) and ball 1 at (0, 0.45), straight below the top middle
        // pocket at (0, 0.65).
        put(game, 0, 0, 0.2f, 0, 0);
        put(game, 1, 0, 0.45f, 0, 0);
        // Shooting at 90 degrees, the cue ball meets ball 1 on the third step and stops. Ball 1
        // then moves about 0.058 per step and is inside the pocket radius on the fifth step:
        // fifteen points, a win.
        Cue.angleZ = 90;
        device.step("tap 240 150");
        device.step("wait 1000");
        assertEquals(15, Constant.score);
        assertEquals(1, Constant.winLoseFlag);
        assertTrue(device.contentView() instanceof WinView);
        // After the win screen, the app moves to googleplayActivity and has saved one row:
        // seconds, date and a trailing slash.
        device.step("wait 1500");
        assertTrue(device.activity instanceof googleplayActivity);
        assertEquals(1, activity.getRowCount());
        assertTrue(activity.query(0, 5).matches("\\d+/\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d/"));
    }

    @Test
    public void theLoseScreenStaysEightSecondsBeforeTheTimeIsSaved() throws Exception {
        device.launch();
        device.step("wait 1500");
        ((MainActivity) device.activity).toAnotherView(12);
        // Lets the request for screen 12 run, which shows the lose screen.
        device.step("wait 100");
        assertTrue(device.contentView() instanceof LoseView);
        // The 8.5 s wait covers the eight seconds the lose screen stays; the next 1.5 s lets the
        // switch to googleplayActivity happen.
        device.step("wait 8500");
        device.step("wait 1500");
        assertTrue(device.activity instanceof googleplayActivity);
    }

    /** A game of the activity's with only the cue ball on the table, at rest, and no sound. */
    MySurfaceView table() {
        // The activity is created but not resumed, so the view is never attached and no ball
        // thread runs; the balls move only when step() is called.
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // Sound off, a zero score and a running game, because step() reads and writes these shared
        // fields.
        Constant.SOUND_FLAG = false;
        Constant.score = 0;
        Constant.overFlag = false;
        MySurfaceView game = new MySurfaceView(activity);
        // Pockets every ball, then puts the cue ball back at rest at (-1, 0.3).
        Arrays.fill(game.ballIn, true);
        put(game, 0, -1, 0.3f, 0, 0);
        return game;
    }

    static void put(MySurfaceView game, int i, float x, float y, float vx, float vy) {
        // Un-pockets ball i and sets its position and speed.
        game.ballIn[i] = false;
        game.ballX[i] = x;
        game.ballY[i] = y;
        game.ballVX[i] = vx;
        game.ballVY[i] = vy;
    }

    static void steps(MySurfaceView game, int n) {
        for (int i = 0; i < n; i++) {
            game.step();
        }
    }

    @Test
    public void ballsExchangeSpeedAlongTheLineOfCentres() {
        MySurfaceView game = table();
        put(game, 0, 0, 0, 0.02f, 0);
        put(game, 1, 0.1f, 0, 0, 0);
        // The cue ball moves to x = 0.02, 0.08 from ball 1 and so within two radii, and passes on
        // its whole speed; after friction, ball 1 has 0.0195.
        steps(game, 3);
        assertEquals(0, game.ballVX[0], 1e-6);
        assertTrue(game.ballVX[1] > 0.018f);
        put(game, 2, -0.02f, -0.42f, 0.02f, 0.02f);
        put(game, 3, 0.07f, -0.4f, 0, 0);
        // Ball 2 arrives at (0, -0.4), 0.07 left of ball 3, so only its x part, which lies along
        // the line of centres, moves to ball 3.
        game.step();
        assertEquals(0, game.ballVX[2], 1e-3);
        assertEquals(0.02f, game.ballVY[2], 1e-3);
        assertEquals(0.02f, game.ballVX[3], 1e-3);
    }

    @Test
    public void cushionsReflectAndPocketsTakeBalls() {
        MySurfaceView game = table();
        put(game, 1, 1.1f, 0, 0.05f, 0);
        put(game, 2, 0, -0.5f, 0, -0.05f);
        // Ball 1 reaches x = 1.2 and is clamped to 1.155 with its speed reversed; by the second
        // step, ball 2 is inside the bottom middle pocket's radius.
        steps(game, 2);
        assertTrue(game.ballVX[1] < 0);
        assertTrue(game.ballX[1] <= MySurfaceView.TABLE_WIDTH / 2 - MySurfaceView.BALL_R);
        assertTrue(game.ballIn[2]);
        assertEquals(1, Constant.score);
        // One point is far from 15, so the game goes on.
        assertFalse(Constant.overFlag);
    }

    @Test
    public void frictionBringsBallsToRestAndTheCueBack() {
        MySurfaceView game = table();
        put(game, 0, -1, 0, 0.01f, 0);
        // A speed of 0.01 loses 0.0005 per step, so the ball rolls about 20 steps; 31 steps are
        // enough to stop it and bring the cue back.
        game.step();
        assertFalse(Constant.cueFlag);
        steps(game, 30);
        assertEquals(0, game.ballVX[0], 0);
        assertTrue(Constant.cueFlag);
    }

    @Test
    public void aDragTurnsTheCueAndATapShootsOnlyAtRest() {
        MySurfaceView game = table();
        put(game, 0, 0, 0, 0, 0);
        Cue.angleZ = 0;
        // 100 px of drag turns the cue 50 degrees and does not shoot.
        touch(game, 100, 200);
        assertEquals(50, Cue.angleZ, 1e-3);
        assertEquals(0, game.ballVX[0], 0);
        Cue.angleZ = 90;
        Constant.cueFlag = false;
        // A 5 px tap is not a drag, but it shoots only when cueFlag is set.
        touch(game, 100, 105);
        assertEquals(0, game.ballVY[0], 0);
        Constant.cueFlag = true;
        touch(game, 100, 105);
        assertEquals(MySurfaceView.SHOT_SPEED, game.ballVY[0], 1e-6);
        assertFalse(Constant.cueFlag);
    }

    static void touch(MySurfaceView game, float x1, float x2) {
        long now = SystemClock.uptimeMillis();
        // Both events use y = 100, since only x matters to the view.
        game.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, 100, 0));
        game.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x2, 100, 0));
    }

    @Test
    public void theLastObjectBallWinsAndTheCueBallLoses() {
        MySurfaceView game = table();
        Constant.score = 14;
        // Ball 5 moves to (1.13, 0.58), 0.099 from the corner pocket at (1.2, 0.65); the fifteenth
        // point wins, and the activity's handler receives message 7.
        put(game, 5, 1.1f, 0.55f, 0.03f, 0.03f);
        game.step();
        assertEquals(1, Constant.winLoseFlag);
        assertTrue(activity.hd.hasMessages(7));
        // A new activity and table: the cue ball drops into the opposite corner, the score stays
        // 0, and the game is lost with message 12.
        game = table();
        put(game, 0, -1.1f, -0.55f, -0.03f, -0.03f);
        game.step();
        assertEquals(0, Constant.score);
        assertEquals(2, Constant.winLoseFlag);
        assertTrue(Constant.overFlag);
        assertTrue(activity.hd.hasMessages(12));
    }
}
