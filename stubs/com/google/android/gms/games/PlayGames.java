// Stand-in for Play Games v2's PlayGames: a local sign-in flag, unlocked achievements and best scores.
package com.google.android.gms.games;

import android.app.Activity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.*;

public final class PlayGames {
    public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS",
            ACTION_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD",
            EXTRA_UNLOCKED = "unlocked_achievements", EXTRA_LEADERBOARD_ID = "leaderboard_id",
            EXTRA_BEST_SCORE = "best_score";

    private static boolean signedIn = true;
    private static final Set<String> unlocked = new LinkedHashSet<>();
    private static final Map<String, Long> best = new HashMap<>();

    public static GamesSignInClient getGamesSignInClient(Activity a) { return new GamesSignInClient(); }
    public static AchievementsClient getAchievementsClient(Activity a) { return new AchievementsClient(); }
    public static LeaderboardsClient getLeaderboardsClient(Activity a) { return new LeaderboardsClient(); }

    public static synchronized void setSignedIn(boolean value) { signedIn = value; }
    public static synchronized boolean isSignedIn() { return signedIn; }
    public static synchronized Set<String> getUnlockedAchievements() { return new LinkedHashSet<>(unlocked); }
    public static synchronized Long getBestScore(String leaderboardId) { return best.get(leaderboardId); }

    /**
     * Unlocks and scores stay in this process's memory, while the real clients record them with
     * Play Games; nothing is recorded while signed out.
     */
    static synchronized void unlock(String id) { if (signedIn) unlocked.add(id); }
    static synchronized void submitScore(String id, long score) { if (signedIn) best.merge(id, score, Math::max); }

    static <T> Task<T> ifSignedIn(T result) {
        return isSignedIn() ? Tasks.forResult(result) : Tasks.forException(new IllegalStateException("Not signed in"));
    }
}
