/*
 * Drives the static GoogleGamesUtils calls on a freshly built AppActivity. Each result is checked
 * through Robolectric shadows or through the static unlocked and steps collections on
 * Games.Achievements. Before each test, startApp builds the activity, points the utility's static
 * act field at it and empties both achievement collections. Static state outlives a single test in
 * the same JVM, so this reset is needed.
 */
package com.allarex.magicalgear.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.Games;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Play Games sign-in, alerts, achievements and the achievements screen, as the native game calls
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleGamesUtilsTest {
    private AppActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Each test is a new start: the class holds the activity of this start, as in a new process
        ReflectionHelpers.setStaticField(GoogleGamesUtils.class, "act", activity);
        // Clearing here, before every test, means a test that runs after another sees none of its
        // unlocks or step totals.
        Games.Achievements.unlocked.clear();
        Games.Achievements.steps.clear();
    }

    @Test
    public void signInAndOut() {
        assertFalse(GoogleGamesUtils.isSignedIn());
        GoogleGamesUtils.signIn();
        assertTrue(GoogleGamesUtils.isSignedIn());
        GoogleGamesUtils.signOut();
        assertFalse(GoogleGamesUtils.isSignedIn());
    }

    @Test
    public void alertsShowTheirTitleAndMessage() {
        // With one argument, the text is expected to be the dialog's message, not its title.
        GoogleGamesUtils.showAlert("Saved");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        GoogleGamesUtils.showAlert("Error", "Try again");
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Error", dialog.getTitle().toString());
        assertEquals("Try again", dialog.getMessage().toString());
    }

    @Test
    public void achievementsAreUnlockedIncrementedAndSet() {
        GoogleGamesUtils.unlock("ach_first");
        assertTrue(Games.Achievements.unlocked.contains("ach_first"));

        // Increments add up per id, so 3 plus 3 gives 6. setScore then replaces the total
        // outright, so it becomes 10, not 16.
        GoogleGamesUtils.addScore("ach_steps", 3);
        GoogleGamesUtils.addScore("ach_steps", 3);
        assertEquals(6, (int) Games.Achievements.steps.get("ach_steps"));
        GoogleGamesUtils.setScore("ach_steps", 10);
        assertEquals(10, (int) Games.Achievements.steps.get("ach_steps"));
    }

    @Test
    public void menuStartsTheAchievementsScreenForResult() {
        GoogleGamesUtils.showMenu();
        // The achievements screen is expected to be started for a result, so it is read from the
        // for-result queue rather than the plain started-activity queue.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10004, started.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started.intent.getAction());
    }
}
