// Stand-in for Play Games v2's AchievementsClient: unlocks into the set PlayGames shares, no network.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.tasks.Task;

public final class AchievementsClient {
    public void unlock(String id) { PlayGames.unlock(id); }

    public Task<Intent> getAchievementsIntent() {
        String[] ids = PlayGames.getUnlockedAchievements().toArray(new String[0]);
        return PlayGames.ifSignedIn(new Intent(PlayGames.ACTION_ACHIEVEMENTS).putExtra(PlayGames.EXTRA_UNLOCKED, ids));
    }
}
