package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Play Games achievements service: keeps the unlocked ids and the step counts.
 */
public class Achievements {
    public final Set<String> unlocked = new HashSet<String>();
    public final Map<String, Integer> steps = new HashMap<String, Integer>();

    /**
     * These calls only change the fields here; the real service sends them to Play Games servers.
     */
    public void unlock(GoogleApiClient apiClient, String id) {
        unlocked.add(id);
    }

    public void increment(GoogleApiClient apiClient, String id, int numSteps) {
        Integer current = steps.get(id);
        steps.put(id, (current == null ? 0 : current) + numSteps);
    }

    public void setStepsImmediate(GoogleApiClient apiClient, String id, int numSteps) {
        steps.put(id, numSteps);
    }

    public Intent getAchievementsIntent(GoogleApiClient apiClient) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }
}
