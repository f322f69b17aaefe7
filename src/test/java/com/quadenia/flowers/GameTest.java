/*
 * Plays the game scene through taps on its grass tiles and through calls to its private methods.
 * startGame launches with help hints off and taps Start. A test then uses clearBoard and queue to
 * set a known board and piece queue, plants pieces, and idles so clears, scoring and scene changes
 * can finish. Results are read from the game's private fields: map holds one code per cell as
 * map[x][y], where 0 is empty, 1 is rock and flowers are 2 and up. next, with next2 holding
 * centres, and iNext form the piece queue.
 */
package com.quadenia.flowers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.view.KeyEvent;

import com.google.android.gms.games.PlayGames;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

public class GameTest extends AppTest {
    /**
     * Piece code placed after the tested pieces so the queue still holds something. Once the queue
     * runs out, the level ends, as anEmptyQueueEndsTheLevelAndATapStartsTheNext shows.
     */
    private static final int FILLER = 8;

    /**
     * Prepends ("help", 0) so no hint overlays the board. It then taps menu item 1, Start, and
     * waits for the game scene.
     */
    private void startGame(Object... vars) {
        Object[] all = new Object[vars.length + 2];
        all[0] = "help";
        all[1] = 0;
        System.arraycopy(vars, 0, all, 2, vars.length);
        launch(all);
        tapItem(1);
        idle(1500);
    }

    /**
     * Returns the game's live array, indexed column first. Later reads therefore see later
     * changes, and writes would change the game.
     */
    private int[][] map() {
        return get(game(), "map");
    }

    private int num(String field) {
        return get(game(), field);
    }

    /** Empties the board; the score and counts that opening flowers alike may have paid start over. */
    private void clearBoard() {
        // Uses the game's own setTile on each occupied cell, so removing flowers scores nothing.
        for (int x = 0; x < 7; x++)
            for (int y = 0; y < 7; y++)
                if (map()[x][y] != 0) call(game(), "setTile", x, y, 0, 0);
        idle(300);
        set(game(), "iScore", 0);
        set(game(), "iBonus", 0);
        java.util.Arrays.fill(this.<int[]>get(game(), "flowers"), 0);
    }

    /** Puts the pieces (flower + 100 * centre) next in the queue, then three fillers. */
    private void queue(int... pieces) {
        int[] next = get(game(), "next"), next2 = get(game(), "next2");
        int at = num("iNext");
        for (int i = at; i < next.length; i++) {
            int k = i - at;
            // Example: with iNext = 2 and pieces (5, 602), next[2] = 5 and next[3] = 2 with
            // next2[3] = 6. next[4..6] become FILLER and the remaining slots become 0.
            next[i] = k < pieces.length ? pieces[k] % 100 : k < pieces.length + 3 ? FILLER : 0;
            next2[i] = k < pieces.length ? pieces[k] / 100 : 0;
        }
        // The arrays are rewritten in place, so the game's drawNext and moveNext are called to
        // bring its shown queue in line with them.
        call(game(), "drawNext");
        call(game(), "moveNext");
        idle(100);
    }

    private void plant(int x, int y) {
        // Tapping the tile's sprite plants the next queued piece at (x, y). 800 ms lets the
        // planting and any match run.
        tap(this.<Sprite[][]>get(game(), "sGrassTile")[x][y]);
        idle(800);
    }

    private static int pattern(int x, int y) {
        // Gives colours 2 to 4. A step along a row adds 1 mod 3 and a step down a column adds 2
        // mod 3, so neighbours in a row or column always differ. Row 0 reads 2, 3, 4, 2, 3, 4, 2.
        return 2 + (x + 2 * y) % 3;
    }

    /** Fills the board with no three alike but (6, 6), then plants the last flower there. */
    private void fillBoard(int score) {
        clearBoard();
        // x + y < 12 leaves out only (6, 6).
        for (int x = 0; x < 7; x++)
            for (int y = 0; y < 7; y++)
                if (x + y < 12) call(game(), "putFlower", x, y, pattern(x, y), 0, 2);
        set(game(), "iScore", score);
        // pattern(6, 6) = 2 + 18 % 3 = 2. Its row neighbours (5, 6) = 4 and (4, 6) = 3, and its
        // column neighbours (6, 5) = 3 and (6, 4) = 4, so the last plant fills the board with no
        // match. The 4000 ms idle then lets game over run.
        queue(pattern(6, 6));
        plant(6, 6);
        idle(4000);
    }

    private int[] rocks(int level) throws Exception {
        int[] rocks = new int[49];
        try (InputStream in = act.getAssets().open("levels/level" + level + ".txt")) {
            String s = new String(in.readAllBytes(), StandardCharsets.US_ASCII).replaceAll("\\s", "");
            // Whitespace is stripped first, so the file's layout does not matter. Index i = x + 7y
            // matches rocksOnBoard, so the file lists cells row by row. Fewer than 49 characters
            // throws StringIndexOutOfBoundsException.
            for (int i = 0; i < 49; i++) rocks[i] = s.charAt(i) - '0';
        }
        return rocks;
    }

    private int[] rocksOnBoard() {
        int[] rocks = new int[49];
        // Only code 1 counts as rock, so flowers left on the board do not affect the comparison.
        for (int i = 0; i < 49; i++) rocks[i] = map()[i % 7][i / 7] == 1 ? 1 : 0;
        return rocks;
    }

    private boolean unlocked(int id) {
        return PlayGames.getUnlockedAchievements().contains(act.getString(id));
    }

    @Test
    public void startOpensLevelOneWithFlowersQueueAndHelp() {
        // launch() writes no preferences, so help stays on and the flower hint shows.
        launch();
        tapItem(1);
        idle(300);
        assertSame(scenes.gamescene, resources.get().engine.getScene());
        int flowers = 0;
        for (int[] column : map())
            for (int c : column) {
                // Only empty cells, flower 2 and flower 6 may appear on a fresh level 1 board.
                assertTrue(c == 0 || c == 2 || c == 6);
                if (c > 1) flowers++;
            }
        // 4 to 6 opening flowers; any three alike have already cleared for 10 each
        flowers += num("iScore") / 10;
        assertTrue(flowers >= 4 && flowers <= 6);
        assertEquals(0, num("iNext"));
        assertTrue(this.<int[]>get(game(), "next")[0] > 1);
        // With iNext 0 the counter shows all iMaxNext pieces.
        assertEquals(num("iMaxNext") + "", this.<Text>get(game(), "txtCounter").getText().toString());
        assertEquals("Level 1", this.<Text>get(game(), "txtLevel").getText().toString());
        assertNotNull(get(game(), "sHelpBack"));
        assertEquals(act.getString(R.string.hlp_flower), this.<Text>get(game(), "txtHelp").getText().toString());
    }

    @Test
    public void plantingTakesEmptyCellsOnlyAndCountsDown() {
        startGame();
        clearBoard();
        queue(2, 3);
        Text counter = get(game(), "txtCounter");
        int left = Integer.parseInt(counter.getText().toString());
        plant(0, 0);
        assertEquals(2, map()[0][0]);
        assertEquals(left - 1 + "", counter.getText().toString());
        // A second tap on the now occupied cell leaves it at 2 and does not use up a piece, so
        // iNext stays 1.
        plant(0, 0);
        assertEquals(2, map()[0][0]);
        assertEquals(1, num("iNext"));
        // A rock is refused in the same way.
        call(game(), "setTile", 4, 4, 1, 0);
        plant(4, 4);
        assertEquals(1, map()[4][4]);
        assertEquals(1, num("iNext"));
        // The 3 that waited through both refusals is planted on the empty cell.
        plant(5, 5);
        assertEquals(3, map()[5][5]);
    }

    @Test
    public void threeInARowClearForTenPointsEach() {
        startGame();
        clearBoard();
        // The 5 planted at (6, 6) keeps the board from emptying, so no cleared bonus, as in
        // anEmptiedBoardPaysTheClearedBonus, adds to the score.
        queue(5, 2, 2, 2);
        plant(6, 6);
        plant(0, 0);
        plant(1, 0);
        assertEquals(0, num("iScore"));
        plant(2, 0);
        idle(1000);
        assertEquals(0, map()[0][0] + map()[1][0] + map()[2][0]);
        assertEquals(5, map()[6][6]);
        assertEquals(30, num("iScore"));
        assertEquals(3, this.<int[]>get(game(), "flowers")[2]);
    }

    @Test
    public void multiflowerMatchesAnyColourInAColumn() {
        startGame();
        clearBoard();
        // Piece 10 matches any colour: 3, 10, 3 in column 0 and then 10, 10, 4 in column 3 each
        // clear for 30.
        queue(5, 3, 10, 3, 10, 10, 4);
        plant(6, 6);
        plant(0, 0);
        plant(0, 1);
        plant(0, 2);
        idle(1000);
        assertEquals(0, map()[0][0] + map()[0][1] + map()[0][2]);
        assertEquals(30, num("iScore"));
        // two multiflowers and any flower
        plant(3, 3);
        plant(3, 4);
        plant(3, 5);
        idle(1000);
        assertEquals(0, map()[3][3] + map()[3][4] + map()[3][5]);
        assertEquals(60, num("iScore"));
    }

    @Test
    public void lineOfFourPaysTheChainBonusAndUnlocksCounters() {
        startGame();
        clearBoard();
        // 99 red flowers before the clear and 9 earlier bonuses put both achievements one step
        // from their thresholds.
        this.<int[]>get(game(), "flowers")[2] = 99;
        set(game(), "iBonusAllTime", 9);
        queue(5, 2, 2, 2, 2);
        plant(6, 6);
        plant(0, 0);
        plant(1, 0);
        // Planting (3, 0) before (2, 0) makes the last flower close a line of four in one move.
        // That pays 40 for the flowers plus a 10 bonus and sets iBonus to 2.
        plant(3, 0);
        plant(2, 0);
        idle(1500);
        assertEquals(0, map()[0][0] + map()[1][0] + map()[2][0] + map()[3][0]);
        assertEquals(40 + 10, num("iScore"));
        assertEquals(2, num("iBonus"));
        assertTrue(unlocked(R.string.ach_100_flowers_red));
        assertTrue(unlocked(R.string.ach_bonus_10));
        set(game(), "iBonus", 100);
        idle(100);
        assertEquals(act.getString(R.string.bonus) + " 100", this.<Text>get(game(), "txtBonus").getText().toString());
    }

    @Test
    public void aColouredCentreRegrowsAsAFlower() {
        startGame();
        clearBoard();
        // 602 is flower 2 with centre 6. After the three 2s clear, only (1, 0) regrows, and it
        // holds 6.
        queue(5, 2, 602, 2);
        plant(6, 6);
        plant(0, 0);
        plant(1, 0);
        plant(2, 0);
        idle(1500);
        assertEquals(6, map()[1][0]);
        assertEquals(0, map()[0][0] + map()[2][0]);
    }

    @Test
    public void anEmptiedBoardPaysTheClearedBonus() {
        startGame();
        clearBoard();
        set(game(), "iAllCleared", 9);
        queue(2, 2, 2);
        plant(0, 0);
        plant(1, 0);
        plant(2, 0);
        idle(1500);
        // No anchor flower is planted, so the clear empties the board: 30 for the three flowers
        // plus 49 * 5 = 245.
        assertEquals(30 + 49 * 5, num("iScore"));
        assertTrue(unlocked(R.string.ach_cleared_10));
    }

    @Test
    public void butterflyAndShovelsWorkOnFlowers() {
        startGame();
        clearBoard();
        // Queue order: flower 2, butterfly 13, flower 4, shovel 30, shovel 40.
        queue(2, 13, 4, 30, 40);
        plant(0, 0);
        plant(0, 0); // butterfly 13 recolours to 3
        assertEquals(3, map()[0][0]);
        plant(3, 3);
        plant(3, 3); // green shovel lifts the 4 back into the queue
        assertEquals(0, map()[3][3]);
        int[] next = get(game(), "next");
        // The lifted 4 becomes the next piece, ahead of the fillers.
        assertEquals(4, next[num("iNext")]);
        plant(5, 5);
        assertEquals(4, map()[5][5]);
        plant(5, 5); // red shovel removes it
        assertEquals(0, map()[5][5]);
        assertEquals(FILLER, next[num("iNext")]);
    }

    @Test
    public void anEmptyQueueEndsTheLevelAndATapStartsTheNext() throws Exception {
        startGame();
        clearBoard();
        set(game(), "iLevel", 10);
        queue(2);
        int[] next = get(game(), "next");
        // Zeroing the fillers leaves the single 2 as the whole queue.
        next[1] = next[2] = next[3] = 0;
        plant(0, 0);
        idle(3000);
        Text done = get(game(), "txtDone");
        assertEquals("Level 10\n" + act.getString(R.string.completed), done.getText().toString());
        tap(get(game(), "sDone"));
        idle(3000);
        assertEquals(11, num("iLevel"));
        assertEquals("Level 11", this.<Text>get(game(), "txtLevel").getText().toString());
        // next is the array read before the level ended. This check relies on the new level
        // refilling that same array rather than replacing it.
        assertTrue(next[0] > 1);
        assertEquals(0, num("iNext"));
        assertArrayEquals(rocks(11), rocksOnBoard());
        // The flower planted on level 10 stays on the board into level 11.
        assertEquals(2, map()[0][0]);
        assertTrue(unlocked(R.string.ach_level_10));
    }

    @Test
    public void aShorterQueueKeepsNoPiecesOfTheLongerOne() {
        startGame();
        set(game(), "iLevel", 11);
        // Starting level 12 straight after 11 must leave the counter at level 12's 29 pieces.
        call(game(), "startLevel");
        set(game(), "iLevel", 12);
        call(game(), "startLevel");
        idle(100);
        assertEquals(29, num("iMaxNext"));
        assertEquals("29", this.<Text>get(game(), "txtCounter").getText().toString());
    }

    @Test
    public void levelsAfter25MirrorTheFiles() throws Exception {
        startGame();
        // Every cell is emptied first, so after loadLevel only its rocks are on the board. Level
        // 30 then shows the rocks of level21.txt.
        for (int x = 0; x < 7; x++)
            for (int y = 0; y < 7; y++) call(game(), "setTile", x, y, 0, 0);
        set(game(), "iLevel", 30);
        call(game(), "loadLevel");
        assertArrayEquals(rocks(21), rocksOnBoard());
    }

    @Test
    public void aFullBoardEndsTheGameAndStoresTheHighScore() {
        startGame();
        set(game(), "iBonusAllTime", 7);
        fillBoard(120);
        assertEquals(2, num("iGameOver"));
        assertEquals(120, var("highscore"));
        assertEquals(1, var("highlevel"));
        assertEquals(1, var("played_games"));
        assertEquals(0, var("level"));
        // The leaderboard id comes from the same ach_highscore string the menu's leaderboard item
        // uses.
        assertEquals(Long.valueOf(120), PlayGames.getBestScore(act.getString(R.string.ach_highscore)));
        assertTrue(this.<Sprite>get(game(), "sNewHS").isVisible());
        // No bonus was paid in this game, which unlocks ach_no_bonus.
        assertTrue(unlocked(R.string.ach_no_bonus));

        tap(get(game(), "sEnd"));
        idle(1000);
        assertSame(scenes.menuscene, resources.get().engine.getScene());
        assertEquals("High score: 120 Level 1", this.<Text>get(menu(), "txtHS").getText().toString());
        // the next game goes on counting bonuses for the achievements
        tapItem(1);
        idle(1000);
        assertEquals(7, num("iBonusAllTime"));
    }

    @Test
    public void aZeroScoreGameOverUnlocksItsAchievementsAndKeepsTheHighScore() {
        // Nine played games make this game the tenth, for ach_played_10.
        startGame("played_games", 9);
        fillBoard(0);
        assertEquals(2, num("iGameOver"));
        assertEquals(0, var("highscore"));
        // A score of 0 never beats the stored high score, so sNewHS is never created.
        assertNull(get(game(), "sNewHS"));
        assertTrue(unlocked(R.string.ach_zero_score));
        assertTrue(unlocked(R.string.ach_played_10));
    }

    @Test
    public void shareWritesTheScreenshotAndOpensTheChooser() throws Exception {
        startGame();
        fillBoard(120);
        // the screenshot's path was fixed by the first start in this JVM, as in one process
        ShadowEnvironment.setExternalStorageDirectory(new File(resources.get().sScreenshot).getParentFile().toPath());
        tap(get(game(), "sShare"));
        idle(500);
        // The chooser wraps the share intent. Its stream Uri must read back exactly the bytes
        // written to the screenshot file.
        assertTrue(new File(resources.get().sScreenshot).length() > 0);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Garden Triples score 120, Level 1. "));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = act.getContentResolver().openInputStream(stream)) {
            assertEquals(new File(resources.get().sScreenshot).length(), in.readAllBytes().length);
        }
    }

    @Test
    public void backSavesTheGameAndStartRestoresIt() {
        startGame();
        queue(3);
        plant(3, 3);
        set(game(), "iScore", 40);
        int[][] board = map();
        // next is cloned so the comparison uses the queue as it was before back.
        int[] next = this.<int[]>get(game(), "next").clone();
        int at = num("iNext");
        game before = game();
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(1000);
        assertSame(scenes.menuscene, resources.get().engine.getScene());
        tapItem(1);
        idle(1000);
        // A new game object is built, so the restored board, queue and score must come from what
        // back saved.
        assertTrue(before != game());
        assertArrayEquals(board, map());
        assertArrayEquals(next, get(game(), "next"));
        assertEquals(at, num("iNext"));
        assertEquals(40, num("iScore"));
        // The restored flower at (3, 3) gets a tile sprite again.
        assertNotNull(this.<Sprite[][]>get(game(), "sTile")[3][3]);
    }

    @Test
    public void aMessageLongerThanItsTextIsCaught() {
        startGame();
        ShadowLog.clear();
        call(game(), "addMessage", "a message far longer than thirty letters");
        idle(100);
        // addMessage must catch and log the error itself. An exception escaping the call would
        // fail the test as an AssertionError instead.
        assertTrue(ShadowLog.getLogsForTag(main.APP).stream().anyMatch(l -> l.msg.startsWith("addMessage error")));
    }

    @Test
    public void missingShapesAreSkippedAndTheRestLoads() throws Exception {
        launch();
        resources r = resources.get();
        AssetManager assets = r.assets;
        // An AssetManager made by its no-argument constructor has no files, so every asset open
        // fails.
        r.assets = AssetManager.class.getDeclaredConstructor().newInstance();
        r.itrFlower = null;
        r.itrGameOver = null;
        r.loadGameFiles();
        // The real assets are put back before the checks, so the shared resources object can still
        // load.
        r.assets = assets;
        // itrFlower stays null, yet loadGameFiles goes on and still sets itrGameOver.
        assertNull(r.itrFlower);
        assertNotNull(r.itrGameOver);
    }
}
