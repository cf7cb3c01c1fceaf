/*
 * Drives the app's start and main menu through a scripted device: a launch, then text steps such
 * as waits, swipes, taps and back, with a check after each of which view the activity shows. The
 * splash gives way to the menu after a 1500 ms wait, and every test waits that long before it
 * touches the menu. Taps come after the test sets the menu's currentIndex directly, so the centre
 * entry is chosen without swiping.
 */
package evnora.happytq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
    /**
     * JUnit makes a new test object for each test, so each test drives its own Device.
     */
    Device device = new Device();

    @Test
    public void startShowsSplashThenMenuWithBannerAndMusic() throws Exception {
        device.launch();
        assertTrue(device.contentView() instanceof StartView);
        assertEquals(2, Constant.public_achieve);
        device.step("wait 1500");
        assertTrue(device.contentView() instanceof MenuView);
        // The ad banner sits next to the menu as the second child of the menu's parent.
        assertTrue(((ViewGroup) device.contentView().getParent()).getChildAt(1) instanceof AdView);
        assertTrue(((MainActivity) device.activity).mpBack.isPlaying());
    }

    @Test
    public void swipesMoveOneEntryAndStopAtTheEnds() throws Exception {
        device.launch();
        device.step("wait 1500");
        MenuView menu = (MenuView) device.contentView();
        // Each swipe moves one entry from a starting index of 3: three swipes one way give 4, 5,
        // then stay at 5; six swipes the other way walk down to 0, and the last one stays there.
        int[] expected = {4, 5, 5, 4, 3, 2, 1, 0, 0};
        for (int i = 0; i < expected.length; i++) {
            device.step(i < 3 ? "swipe 300 200 150" : "swipe 200 300 150");
            device.step("wait 800");
            assertEquals(expected[i], menu.currentIndex);
        }
    }

    @Test
    public void tapOnTheCentreEntryOpensItsScreen() throws Exception {
        device.launch();
        device.step("wait 1500");
        Class<?>[] screens = {HelpView.class, HighScoreSurfaceView.class, SoundControlSurfaceView.class};
        int[] entries = {0, 1, 4};
        for (int i = 0; i < screens.length; i++) {
            ((MenuView) device.contentView()).currentIndex = entries[i];
            device.step("tap 290 150");
            assertEquals(screens[i], device.contentView().getClass());
            device.step("back");
            assertTrue(device.contentView() instanceof MenuView);
        }
        // A tap away from the centre entry opens nothing.
        device.step("tap 240 80");
        assertTrue(device.contentView() instanceof MenuView);
        ((MenuView) device.contentView()).currentIndex = 2;
        device.step("tap 240 150");
        assertTrue(device.activity instanceof googleplayActivity);
    }

    @Test
    public void arabicMenuShowsStartSetupAndExitPictures() throws Exception {
        // Language choice 2 is stored before launch, so the menu picks its Arabic pictures when it
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("setbaskbInfo", 0).edit()
                .putInt("nlangnum", 2).commit();
        device.launch();
        device.step("wait 1500");
        MenuView menu = (MenuView) device.contentView();
        int[] pictures = {R.drawable.begin_arabi, R.drawable.set_arabi, R.drawable.exit_arabi};
        for (int i = 0; i < 3; i++) {
            // sameAs compares pixels, which relies on the native graphics mode set on the class.
            assertTrue(menu.menu[3 + i].sameAs(BitmapFactory.decodeResource(device.activity.getResources(), pictures[i])));
        }
    }
}
