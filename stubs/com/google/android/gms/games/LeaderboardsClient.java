// Stand-in for Play Games v2's LeaderboardsClient: keeps the best score per board in PlayGames, no network.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.tasks.Task;

public final class LeaderboardsClient {
    public void submitScore(String id, long score) { PlayGames.submitScore(id, score); }

    public Task<Intent> getLeaderboardIntent(String id) {
        Intent intent = new Intent(PlayGames.ACTION_LEADERBOARD).putExtra(PlayGames.EXTRA_LEADERBOARD_ID, id);
        Long best = PlayGames.getBestScore(id);
        if (best != null) intent.putExtra(PlayGames.EXTRA_BEST_SCORE, best.longValue());
        return PlayGames.ifSignedIn(intent);
    }
}
