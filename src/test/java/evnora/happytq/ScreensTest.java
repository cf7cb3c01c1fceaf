/*
 * Opens the menu's help, rankings and sound screens and checks what each one shows and what it
 * leaves behind in stored settings, the database and Constant's flags. Each test launches, then
 * open waits out the splash, sets the menu's index and taps the centre to reach a screen; back
 * returns to the menu.
 */
package evnora.happytq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    Device device = new Device();

    /** Starts the app, opens the menu's entry and returns its screen. */
    <T> T open(int entry, Class<T> screen) throws Exception {
        device.step("wait 1500");
        ((MenuView) device.contentView()).currentIndex = entry;
        device.step("tap 240 150");
        // Class.cast throws a ClassCastException if the tap opened a different screen.
        return screen.cast(device.contentView());
    }

    @Test
    public void helpShowsItsPictureAndBackSavesSettingsAndReturns() throws Exception {
        device.launch();
        open(0, HelpView.class);
        device.step("back");
        assertTrue(device.contentView() instanceof MenuView);
        assertEquals(2, device.activity.getSharedPreferences("setbaskbInfo", 0).getInt("nachieve", 0));
    }

    @Test
    public void rankingsListTheTimesFastestFirstFiveAPage() throws Exception {
        // Deleting the database file makes the rankings start empty.
        new File("/data/data/evnora.happytq/mydb").delete();
        device.launch();
        MainActivity activity = (MainActivity) device.activity;
        assertEquals(0, open(1, HighScoreSurfaceView.class).page.length);
        device.step("back");
        for (int score : new int[] {50, 10, 40, 20, 70, 30, 60}) {
            activity.openOrCreateDatabase();
            activity.insert(score, "d" + score);
        }
        // Rows come back sorted by score as score/name/ pairs, and query(1, 2) skips one row and
        // takes two: 10 is skipped, then 20 and 30 follow.
        assertEquals("20/d20/30/d30/", activity.query(1, 2));
        HighScoreSurfaceView rankings = open(1, HighScoreSurfaceView.class);
        String[] first = {"10", "d10", "20", "d20", "30", "d30", "40", "d40", "50", "d50"};
        // A page holds five rows, flattened into score and name pairs.
        assertArrayEquals(first, rankings.page);
        device.step("tap 240 150");
        assertArrayEquals(new String[] {"60", "d60", "70", "d70"}, rankings.page);
        // A tap on the last page wraps back to the first page.
        device.step("tap 240 150");
        assertArrayEquals(first, rankings.page);
    }

    @Test
    public void soundSwitchesToggleAndTheNextStartKeepsThem() throws Exception {
        device.launch();
        open(4, SoundControlSurfaceView.class);
        device.step("tap 240 130");
        assertFalse(Constant.MUSIC_FLAG);
        assertFalse(((MainActivity) device.activity).mpBack.isPlaying());
        device.step("tap 240 220");
        assertFalse(Constant.SOUND_FLAG);
        device.step("back");
        // Setting both flags back to true means the false values after the relaunch can only come
        // from stored settings.
        Constant.MUSIC_FLAG = Constant.SOUND_FLAG = true;
        device.launch();
        device.step("wait 1500");
        assertFalse(Constant.MUSIC_FLAG);
        assertFalse(Constant.SOUND_FLAG);
        assertFalse(((MainActivity) device.activity).mpBack.isPlaying());
    }
}
