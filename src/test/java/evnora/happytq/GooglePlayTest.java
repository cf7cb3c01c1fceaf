/*
 * Checks googleplayActivity's buttons under Robolectric. The signed-in test reads back what the
 * games client put into the intents it returned: the leaderboard intent holds the submitted best
 * time under the leaderboard id, and the achievements intent holds a steps map. The signed-out
 * test checks that both service screens are refused with a toast.
 */
package evnora.happytq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {
    /**
     * JUnit makes a new test object for each test, so each test gets a freshly created and resumed
     * activity, while Constant's fields carry over between tests.
     */
    googleplayActivity activity = Robolectric.setupActivity(googleplayActivity.class);

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void signInSendsTheBestTimeAndStartsThenShowsTheService() {
        // Set before sign-in, which reads these values at click time.
        Constant.public_leader = 42;
        Constant.public_achieve = 3;
        // At the start the user is signed out, so only the sign-in bar shows.
        assertEquals(View.VISIBLE, visibility(R.id.sign_in_bar));
        assertEquals(View.GONE, visibility(R.id.sign_out_bar));
        click(R.id.sign_in_button);
        assertEquals(View.GONE, visibility(R.id.sign_in_bar));
        assertEquals(View.VISIBLE, visibility(R.id.sign_out_bar));
        click(R.id.show_leaderboards_button);
        Intent leaderboard = shadowOf(activity).getNextStartedActivity();
        // 42 is submitted as a long under the leaderboard id string.
        assertEquals(42L, leaderboard.getLongExtra(activity.getString(R.string.leaderboard_use_timesecond), 0));
        click(R.id.show_achievements_button);
        Map<?, ?> steps = (Map<?, ?>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("steps");
        // All five achievements received the start count of 3.
        assertEquals(5, steps.size());
        assertEquals(3, steps.get(activity.getString(R.string.achievement_pool_achievement_5)));
        click(R.id.sign_out_button);
        assertEquals(View.VISIBLE, visibility(R.id.sign_in_bar));
        // Returning to the game starts MainActivity by class name and finishes this screen.
        click(R.id.show_game_button);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedOutTheServiceScreensAreRefused() {
        click(R.id.show_leaderboards_button);
        // Nothing is started, and the latest toast carries the matching message.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.leaderboards_not_available), ShadowToast.getTextOfLatestToast());
        click(R.id.show_achievements_button);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.achievements_not_available), ShadowToast.getTextOfLatestToast());
    }
}
