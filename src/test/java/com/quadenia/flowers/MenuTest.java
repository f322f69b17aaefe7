/*
 * Drives the menu scene through its sMenu sprites: 1 Start, 2 sign-in, 3 Achievements, 4
 * Leaderboard, 5 Sound, 6 Help, 7 Credits and 8 reset. Each switch is checked both in its stored
 * preference and in its on and off sprites. Its effect is then checked in the game, where the
 * tests reach it. The Play Games signed-in state is static, so signIn restores it after every
 * test.
 */
package com.quadenia.flowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.google.android.gms.games.PlayGames;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {

    @After
    public void signIn() {
        PlayGames.setSignedIn(true);
    }

    private boolean shown(String name) {
        return this.<Sprite>get(menu(), name).isVisible();
    }

    @Test
    public void soundSwitchIsStoredAndTheGameObeysIt() {
        launch();
        // The second tap comes 50 ms after the first, and the switch turns only once, so sounds
        // ends at 0 rather than back at 1.
        tap(item(5)); // a double tap switches once
        idle(50);
        tapItem(5);
        assertEquals(0, var("sounds"));
        assertTrue(shown("sSndOff"));
        assertFalse(shown("sSndOn"));
        tapItem(1);
        idle(500);
        // A game started after switching sound off reads it into iSounds.
        assertEquals(0, (int) get(game(), "iSounds"));
        // Back leaves the game for the menu, where item 5 turns sound on again and stores 1.
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(1000);
        tapItem(5);
        assertEquals(1, var("sounds"));
        assertTrue(shown("sSndOn"));
        assertFalse(shown("sSndOff"));
    }

    @Test
    public void helpSwitchIsStoredAndTheGameShowsNoHintWithoutIt() {
        launch();
        tapItem(6);
        assertEquals(0, var("help"));
        assertTrue(shown("sHelpOff"));
        assertFalse(shown("sHelpOn"));
        tapItem(1);
        idle(1000);
        // With help off the game never creates the hint's background.
        assertNull(get(game(), "sHelpBack"));
    }

    @Test
    public void creditsShowAndBackReturnsToTheMenu() {
        launch();
        tapItem(7);
        assertSame(scenes.creditscene, resources.get().engine.getScene());
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        assertSame(scenes.menuscene, resources.get().engine.getScene());
        assertFalse(act.isFinishing());
    }

    @Test
    public void resetAsksOnceThenClearsAndAnotherItemCancelsTheQuestion() {
        // A stored high score makes txtHS and reset item 8 visible from the start.
        launch("highscore", 500, "highlevel", 3);
        Text hs = get(menu(), "txtHS");
        Text reset = this.<Text[]>get(menu(), "txtMenu")[8];
        assertTrue(hs.isVisible());
        assertEquals("High score: 500 Level 3", hs.getText().toString());
        // The first tap only asks: the item text changes to the question and the score stays.
        tapItem(8);
        assertEquals(act.getString(R.string.confirm_reset), reset.getText().toString());
        assertEquals(500, var("highscore"));
        // Tapping another item, here the help switch, withdraws the question and restores the
        // item's text.
        tapItem(6);
        assertEquals(act.getString(R.string.menu_8), reset.getText().toString());
        // After the cancel, one tap only asks again, and the second tap clears the score.
        tapItem(8);
        assertEquals(500, var("highscore"));
        tapItem(8);
        assertEquals(0, var("highscore"));
        assertFalse(hs.isVisible());
        // With no high score left, both the score line and the reset item are hidden.
        assertFalse(item(8).isVisible());
        assertEquals(act.getString(R.string.menu_8), reset.getText().toString());
    }

    @Test
    public void signInResultReachesTheItemsAndTheMenuStaysUsable() {
        // Set before launch, so the start-up sign-in fails and shows its toast.
        PlayGames.setSignedIn(false);
        launch();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Google Play Games login problem"));
        // Signed out, only sign-in item 2 shows, while achievements 3 and leaderboard 4 are
        // hidden.
        assertTrue(item(2).isVisible());
        assertFalse(item(3).isVisible());
        assertFalse(item(4).isVisible());

        tapItem(2);
        assertEquals("Google Play Games login success", ShadowToast.getTextOfLatestToast());
        assertFalse(item(2).isVisible());
        assertTrue(item(3).isVisible());
        assertTrue(item(4).isVisible());
        // After sign-in the sound item still responds.
        tapItem(5);
        assertEquals(0, var("sounds"));
    }

    @Test
    public void achievementsAndLeaderboardOpenTheirScreens() {
        launch();
        tapItem(3);
        // Both screens are started for a result, so getNextStartedActivityForResult is used to
        // fetch them.
        Intent i = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(PlayGames.ACTION_ACHIEVEMENTS, i.getAction());
        tapItem(4);
        i = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(PlayGames.ACTION_LEADERBOARD, i.getAction());
        assertEquals(act.getString(R.string.ach_highscore), i.getStringExtra(PlayGames.EXTRA_LEADERBOARD_ID));
    }

    @Test
    public void rateButtonFromTheFourthLaunchAndTheStudioButtonsOpenTheStore() {
        // Three stored launches make this the fourth, which shows sRate.
        launch("times", 3);
        assertTrue(shown("sRate"));
        tap(get(menu(), "sRate"));
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertTrue(i.getDataString().contains("details?id="));
        tap(get(menu(), "sLogo"));
        assertTrue(shadowOf(act).getNextStartedActivity().getDataString().contains("developer?id="));

        Sprite airship = get(menu(), "sAirship");
        float x = airship.getX();
        idle(1000);
        // The airship moves over one second by itself.
        assertNotEquals(x, airship.getX(), 0.01f);
        tap(airship);
        assertNotNull(shadowOf(act).getNextStartedActivity());
    }
}
