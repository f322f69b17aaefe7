// Stand-in for Play Games v2's GamesSignInClient: answers the local signed-in flag; the
// interactive sign-in, which has no screen here, signs in.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GamesSignInClient {
    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.isSignedIn()));
    }

    public Task<AuthenticationResult> signIn() {
        PlayGames.setSignedIn(true);
        return isAuthenticated();
    }
}
