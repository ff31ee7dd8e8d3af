/*
 * Static wrappers that send Google Play Games sign-in, dialogs and achievement calls through the
 * game helper of the cocos2d-x activity. The activity is read once when the class loads, so the
 * class must not be touched before that activity exists. Every achievement call passes the
 * helper's current API client.
 */
package com.allarex.magicalgear.android;

import com.google.android.gms.games.Games;

import org.cocos2dx.cpp.AppActivity;

public class GoogleGamesUtils {
    private static AppActivity act = (AppActivity)AppActivity.getActivity();
    public static final int GOOGLE_GAMES_LEADER_BOARD = 10004;

    public static boolean isSignedIn() {
        return act.getGameHelper().isSignedIn();
    }

    public static void signIn() {
        act.getGameHelper().beginUserInitiatedSignIn();
    }

    public static void signOut() {
        act.getGameHelper().signOut();
    }

    public static void showAlert(String message) {
        act.getGameHelper().makeSimpleDialog(message).show();
    }

    public static void showAlert(String title, String message) {
        act.getGameHelper().makeSimpleDialog(title, message).show();
    }

    public static void unlock(String achievementID)
    {
        Games.Achievements.unlock(act.getGameHelper().getApiClient(), achievementID);
    }

    public static void addScore(String achievementID, int value) {
        // Despite the method name, this adds value steps to an incremental achievement rather than
        // posting a score.
        Games.Achievements.increment(act.getGameHelper().getApiClient(), achievementID, value);
    }

    public static void setScore(String achievementID, int value) {
        // Sets the achievement's step count to value instead of adding to it.
        Games.Achievements.setStepsImmediate(act.getGameHelper().getApiClient(), achievementID, value);
    }

    public static void showMenu() {
        // The achievements screen reports its result to the activity's onActivityResult under
        // request code 10004.
        act.startActivityForResult(Games.Achievements.getAchievementsIntent(act.getGameHelper().getApiClient()),
                GOOGLE_GAMES_LEADER_BOARD);
    }
}
