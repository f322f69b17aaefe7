/*
 * Runs the flower-planting puzzle as an AndEngine scene: the player taps cells of a 7 by 7 board
 * to place the next piece from a queue, and three equal flowers in a row or column, with the multi
 * flower as a wildcard, shrink away and score. The constructor builds the board and HUD, restores
 * a saved game or starts a new one, then starts a 0.05 s timer that refreshes the texts and calls
 * checkConditions whenever iCheck is set or a second has passed. setTile, putFlower and moveNext
 * change the board and the queue, and checkConditions marks matches for handleFlowers and detects
 * a cleared board, a full board and a used-up queue. Level end and game over run as chains of
 * engine timers driven by iLevelDone and iGameOver, and saveState and restoreState keep progress
 * in stored values between sessions.
 */
package com.quadenia.flowers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.android.gms.games.PlayGames;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ColorParticleModifier;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.util.FPSLogger;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.exception.FontException;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

//scene with game

public class game extends Scene implements IOnSceneTouchListener {
	
	/**
	 * Sound ids for playSound, whose switch maps each one to a shared sound; an id outside the
	 * switch plays nothing.
	 */
	private static final int SND_START = 1;
	private static final int SND_PLANT = 2;
	private static final int SND_CLEARED = 3;
	private static final int SND_LOSE = 4;
	private static final int SND_WIN = 5;
	private static final int SND_FADE = 6;
	/**
	 * Color codes as stored in map and map2, also used as indexes into COL_TYPE and flowers; the
	 * plain flower colors are 2 to 9.
	 */
	private static final int COL_RED = 2;
	private static final int COL_ORANGE = 3;
	private static final int COL_YELLOW = 4;
	private static final int COL_PINK = 5;
	private static final int COL_BLUE = 6;
	private static final int COL_VIOLET = 7;
	private static final int COL_LTBLUE = 8;
	private static final int COL_WHITE = 9;
	/**
	 * Help topics for helpMessage; HLP_START and HLP_CENTER are declared below with the layout
	 * constants.
	 */
	private static final int HLP_BUTTERFLY = 2;
	private static final int HLP_SHOVEL = 3;
	private static final int HLP_RED_SHOVEL = 4;
	private static final int HLP_MULTIFLOWER = 5;
	
	private final String APP = main.APP;
	private static final boolean DEBUG = main.DEBUG;
	
	/**
	 * The board is MAX_MAP by MAX_MAP cells, and every board array, sprite grid and board loop is
	 * sized by it.
	 */
	final int MAX_MAP = 7; 
	/**
	 * Code 10 on the board is the multi flower that matches any flower, and queue codes above it
	 * mark special pieces: 12 to 19 butterflies (color plus 10), 30 the shovel and 40 the red
	 * shovel. MAX_FLOWERS / 2 is also the number of queue pieces on show.
	 */
	static final int MAX_FLOWERS = 10; 
	/**
	 * Length of COL_TYPE; initColors fills only indexes 2 to 9, so any other index gives null.
	 */
	static final int MAX_COLORS = 11; 
	private Color COL_TYPE[];
	private Color COL_GREEN = new Color(0.0f, 0.9f, 0.0f);
	/**
	 * Screen width divided by SCALE * 4 gives the unit SIZE, and putFlower grows a sprite by 1 /
	 * SCALE of full size per tick.
	 */
	private static final float SCALE = 12.0f;
	private static final int HLP_START = 1;
	private static final int HLP_CENTER = 6;
	
	private int iLevel = 1;
	private int iScore;
	private int iScoreCounter;
	/**
	 * Time of the last checkConditions run; the constructor's timer forces a new check once more
	 * than 1000 ms have passed.
	 */
	private long lLast;
	/**
	 * 0 while the opening flowers are planted, 1 while input is accepted, 2 during match
	 * animations, level change and game over; the touch handlers do nothing unless it is 1.
	 */
	private int iStatus;
	/**
	 * 0 in play, 1 once the board is full, 2 when the end panel has arrived and a tap returns to
	 * the menu.
	 */
	private int iGameOver;
	/**
	 * Queue position at which the last cleared-board bonus was paid, so an empty board pays once
	 * per position and not on every check.
	 */
	private int iCleared;
	/**
	 * Index in next and next2 of the piece the player places next.
	 */
	private int iNext;
	/**
	 * One past the last queue entry holding a piece; the counter on the board shows iMaxNext -
	 * iNext.
	 */
	private int iMaxNext = 0;
	/**
	 * Rows of three found and not yet scored; more than one in the same round earns a bonus.
	 */
	private int iMatches;
	private int iBonus;
	/**
	 * Raised by any change that may create a match or end the level; the timer calls
	 * checkConditions while it is above 0.
	 */
	private int iCheck;
	private int iBonusAllTime;
	private int iAllCleared;
	/**
	 * Lifetime count of matched flowers per color, indexed 2 to 9 and stored under flowers_N.
	 */
	private int flowers[] = new int[MAX_FLOWERS];
	/**
	 * Level end state: 0 playing, 1 panel shown, 2 panel dismissed, 3 advancing, 10 sliding out
	 * until startLevel puts it back to 0.
	 */
	private int iLevelDone = 0;
	/**
	 * 0 with no help panel, 1 while one is shown, 2 while it slides out; helpMessage shows nothing
	 * unless it is 0.
	 */
	private int iHelpShow;
	/**
	 * Counts center help shown; it is raised after the first, so that help appears once per scene.
	 */
	private int iHelpCenter;
	/**
	 * True while a grow or shrink animation runs; checkConditions uses it to hold back the match
	 * sound and bonus.
	 */
	private boolean bAnim;
	/**
	 * Stored sound setting; playSound sets it to 0 for the rest of the scene once the ringer is
	 * not in normal mode.
	 */
	private int iSounds;
	private int iMessage;
	/**
	 * Butterfly help is shown only while this is below 3.
	 */
	private int iHelpButterfly;
	/**
	 * Stored help setting; moveNext raises help topics only when it is 1.
	 */
	private int iHelp;
	static final int MAX_NEXT = 100; 
	private Text txtScore;
	private Text txtScoreShd;
	private Text txtCounter;
	private Text txtCounterShd;
	private Text txtLevel;
	private Text txtLevelShd;
	private Text txtMessage;
	private Text txtBonus;
	private Text txtBonusShd;
	private Text txtShadow;
	private Text txtDebug;
	private Text txtDone;
	private Sprite sDone;
	private Sprite sDoneShadow;
	private Sprite sEnd;
	private Sprite sEndShadow;
	private Text txtEnd;
	/**
	 * Upper bound on the grass sprites along the bottom edge; createGrass makes at most this many.
	 */
	private int MAX_GRASS = 100; 
	private Sprite sGrass[] = new Sprite[MAX_GRASS];
	/**
	 * Sprite grids indexed like map: grass tiles take the taps, rock tiles show where map holds 1,
	 * sTile holds the flower and sCenter its colored center.
	 */
	private Sprite sRockTile[][] = new Sprite[MAX_MAP][MAX_MAP]; 
	private Sprite sGrassTile[][] = new Sprite[MAX_MAP][MAX_MAP]; 
	private Sprite sTile[][] = new Sprite[MAX_MAP][MAX_MAP]; 
	private Sprite sCenter[][] = new Sprite[MAX_MAP][MAX_MAP]; 
	/**
	 * Board contents by column x and row y: 0 empty, 1 rock, 2 to 9 a colored flower, 10 the multi
	 * flower.
	 */
	private int map[][] = new int[MAX_MAP][MAX_MAP];
	/**
	 * Center color of each flower, 0 for none; when the flower is matched, handleFlowers plants
	 * the center as a new flower on that cell.
	 */
	private int map2[][] = new int[MAX_MAP][MAX_MAP];
	/**
	 * Per-cell animation frame: checkConditions sets 1 to mark a cell for removal, handleFlowers
	 * counts it up to 12, and putFlower holds it at 1 while a flower grows; checks wait while any
	 * cell is above 0.
	 */
	private int mapanim[][] = new int[MAX_MAP][MAX_MAP];
	/**
	 * One flower sprite and one center sprite per queue entry, rebuilt by drawNext and shown or
	 * hidden by moveNext.
	 */
	private Sprite sNext[] = new Sprite[MAX_NEXT]; 
	private Sprite sNext2[] = new Sprite[MAX_NEXT]; 
	/**
	 * Queue of pieces for the level as filled by getNext, with next2 holding the center color of
	 * each entry; 0 marks an empty entry.
	 */
	private int next[] = new int[MAX_NEXT]; 
	private int next2[] = new int[MAX_NEXT]; 
	private Sprite sHelpBack;
	private Sprite sHelpShadow;
	private Text txtHelp;
	private Sprite sNewHS;
	private Text txtNewHS;
	private Sprite sShare;
	private Text txtShare;
    /**
     * Share intent built in the screen capture callback; myFile and strShare are static so that
     * callback reaches the file and text set by startShare.
     */
    Intent sharingIntent;
    public static File myFile;
    public static String strShare;
	
	private HUD gameHUD;
	private HUD endHUD;
	Rectangle rcBack; 
	/**
	 * Layout sizes in pixels derived in the constructor from the screen size.
	 */
	private float TILE; 
	private float SIZE;
	private float BORDER;
	private float YOFFSET; 
	private float TILEBORDER;
	private float MAXX; 
	private float MAXY;
	private Engine engine;
	private Activity activity;
	private VertexBufferObjectManager vbom;
	private Camera camera;

	/**
	 * Order matters: layout sizes must exist before the board and HUD are built, and the board,
	 * queue sprites and texts must exist before restoreState, startGame or restoreLevel place
	 * pieces.
	 */
	public game() {
		
		engine = resources.get().engine;
		activity = resources.get().activity;
		vbom = resources.get().vbom;
    	camera = resources.get().camera;

		// Logs the frame rate through the engine's update loop.
		engine.registerUpdateHandler(new FPSLogger());
		
		// Touch areas are tried front to back, and an area that receives the finger-down keeps the
		// later move and up events of that touch.
		setOnAreaTouchTraversalFrontToBack();
		setTouchAreaBindingOnActionDownEnabled(true);
		
		MAXX = resources.get().MAXX;
		MAXY = resources.get().MAXY;
		
		// Worked example for a 720 pixel wide screen: SIZE = 720 / 48 = 15, BORDER = 15, TILE =
		// (720 - 30) / 7 = 98.57 and TILEBORDER = 15 / 4 = 3.75.
		SIZE = MAXX/(SCALE*4);
		BORDER = SIZE;
		TILE = (MAXX - 2 * BORDER) / MAX_MAP;
		if (DEBUG) Log.i(APP, "tile size = "+TILE);
		// The top board row sits 3.5 tiles below the top edge, leaving room above for the title,
		// score and queue.
		YOFFSET = TILE*3.5f; 
		float TBORDER = 4.0f;
		// TILEBORDER, the gap between neighbouring tiles, is at least one pixel even on very small
		// screens.
		if ((TILEBORDER = SIZE/TBORDER) < 1.0f)
			TILEBORDER = 1.0f;
		
		setOnSceneTouchListener(this);

		iSounds = resources.get().loadVar("sounds");
		iHelp = resources.get().loadVar("help");
		if (iLevel == 0) iLevel = 1;
		
		setBG();
		
		initColors();
		
		createGrass();
		
		createBoard();
				
		createHUD();
		
		// restoreState returns 0 when no game is stored, which starts a new game; otherwise it has
		// already loaded the board and queue that restoreLevel draws from the saved iNext.
		if (restoreState() == 0) {
			if (iLevel <= 1) iLevel = 1;
			startGame();
		}
		else {
			restoreLevel(iNext);
		}
		
		addMessage(activity.getString(R.string.ready));
		
		// Repeating 0.05 s timer that drives the HUD texts and the game checks for as long as the
		// scene lives.
		registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler timerHandler) {
				
				if (DEBUG) {
					if (bAnim)
						txtDebug.setText("anim "+iLevelDone );
					else
						txtDebug.setText("");
				}
				
				if (iScoreCounter < iScore) {
					// The shown score catches up in steps of 5 while the gap is above 5, then by
					// 1; from 10 toward 23 it shows 15, 20, 21, 22, 23.
					if (iScore - iScoreCounter > 5)
						iScoreCounter=iScoreCounter + 5;
					else
						iScoreCounter++;
					txtScore.setText(iScoreCounter+"");
					txtScoreShd.setText(iScoreCounter+"");
				}
				
				txtBonus.setText(activity.getString(R.string.bonus)+" "+iBonus);
				txtBonusShd.setText(activity.getString(R.string.bonus)+" "+iBonus);
				// Pieces left in the queue, e.g. iMaxNext 20 and iNext 7 show 13.
				txtCounter.setText((iMaxNext - iNext)+"");
				txtCounterShd.setText((iMaxNext - iNext)+"");
				// A check is forced at least once a second, so states no event flagged, such as
				// the end of an animation, are still picked up.
				if ((getTime() - lLast) > 1000) 
					iCheck = 1;
				if (iCheck > 0) checkConditions();
				// Resetting makes the handler fire again after another 0.05 s.
				timerHandler.reset();
			}
		}));
	}
	
	/**
	 * Leaves the scene: the game is saved first, and after half a second the HUD is cleared and
	 * the menu scene is reset and shown; the handler unregisters itself so this runs once.
	 */
	public void back() {
		
		saveState();
		resources.get().sndStart.stop();
		engine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler timerHandler) {
				
				resources.get().loadVar("level");
				camera.setHUD(null); 
				scenes.menuscene.reset();
				scenes.get().setScene(scenes.menuscene);
				engine.unregisterUpdateHandler(timerHandler);
			}
		}));

	}
	
	/**
	 * Stretches the background texture over the whole screen, centred on the screen middle.
	 */
	private void setBG() {
		Sprite sGame = new Sprite(resources.get().HALFX, resources.get().HALFY, MAXX, MAXY, resources.get().itrBG, vbom);
		setBackground(new SpriteBackground(sGame));
	}
	
	/**
	 * Builds the fixed layout: a green backing rectangle, title sprite and text, four rocks around
	 * the queue, score, level, bonus and counter texts each with a half-transparent shadow copy
	 * offset by SIZE / 3, and the grid of touchable grass tiles with a rock sprite on each cell.
	 */
	private void createBoard() {
		
		final float TSIZE =  (TILE -  TILEBORDER); 
		final int TILES = MAX_MAP; 
		int x;
		int y;
		final float OFFSET = SIZE / 3.0f; 
		// Top row position as a whole number of pixels; putFlower computes the same position
		// without the cast, so it can differ by less than a pixel.
		int yoffset = (int)(MAXY - YOFFSET);
		
		final Sprite sRock[] = new Sprite[4];
		
		// Sized here, then moved onto the middle tile at the end of this method.
		rcBack = new Rectangle(resources.get().HALFX, resources.get().HALFY - TILE + BORDER, MAXX - 2*BORDER, MAXX - BORDER, vbom);
		rcBack.setColor(COL_GREEN);
		attachChild(rcBack);
		
		attachChild(new Sprite(BORDER + 5 * SIZE, MAXY - 6 * SIZE, TILE * 1.5f, TILE * 1.5f, resources.get().itrTitle, vbom));
		
		Text txtTitle = new Text(BORDER + 18 * SIZE, MAXY - 3 * SIZE, resources.get().fnt48, activity.getString(R.string.app_name), vbom);
		txtTitle.setColor(Color.WHITE);
		attachChild(txtTitle);
		
		sRock[3] = new Sprite(MAXX / 2.0f, MAXY - 2 * TILE, TILE, TILE, resources.get().itrRock, vbom);
		attachChild(sRock[3]);
		for (int i=0;i<3;i++) {
			sRock[i] = new Sprite(BORDER + 2.5f * TILE + TILE * i, MAXY - 1.5f * TILE, TILE, TILE, resources.get().itrRock, vbom);
			attachChild(sRock[i]);
		}
		
		// The placeholder text fixes how many characters an AndEngine Text can hold later, so the
		// score field takes up to nine digits.
		txtScoreShd = new Text(MAXX - BORDER - TILE + OFFSET, MAXY - 3 * SIZE - OFFSET, resources.get().fnt48, "123456789", vbom);
		txtScoreShd.setColor(Color.BLACK);
		txtScoreShd.setAlpha(0.5f);
		txtScoreShd.setText(iScore + "");
		txtScoreShd.setHorizontalAlign(HorizontalAlign.RIGHT);
		txtScoreShd.setPosition(MAXX - BORDER - TILE + OFFSET,
				MAXY - 3 * SIZE - OFFSET);
		attachChild(txtScoreShd);
		
		txtScore = new Text(MAXX - BORDER - TILE, MAXY - 3 * SIZE, resources.get().fnt48, "123456789", vbom);
		txtScore.setText(iScore + "");
		txtScore.setHorizontalAlign(HorizontalAlign.RIGHT);
		txtScore.setPosition(MAXX - BORDER - TILE, MAXY - 3 * SIZE);
		attachChild(txtScore);
		
		txtLevelShd = new Text(MAXX - BORDER - TILE + OFFSET, MAXY - 8.0f * SIZE - OFFSET, resources.get().fnt32,
				activity.getString(R.string.gamelevel) + " 999", vbom);
		txtLevelShd.setColor(Color.BLACK);
		txtLevelShd.setAlpha(0.5f);
		txtLevelShd.setHorizontalAlign(HorizontalAlign.RIGHT);
		attachChild(txtLevelShd);
		
		txtLevel = new Text(MAXX - BORDER - TILE , MAXY - 8.0f * SIZE, resources.get().fnt32, activity.getString(R.string.gamelevel) + " 999", vbom);
		txtLevel.setHorizontalAlign(HorizontalAlign.RIGHT);
		attachChild(txtLevel);
		
		txtBonusShd = new Text(MAXX - BORDER - TILE + OFFSET, MAXY - 13.0f * SIZE - OFFSET, resources.get().fnt24,
				activity.getString(R.string.bonus) + " 999", vbom);
		txtBonusShd.setColor(Color.BLACK);
		txtBonusShd.setAlpha(0.5f);
		txtBonusShd.setHorizontalAlign(HorizontalAlign.RIGHT);
		attachChild(txtBonusShd);
		
		txtBonus = new Text(MAXX - BORDER - TILE , MAXY - 13.0f * SIZE, resources.get().fnt24,
				activity.getString(R.string.bonus) + " 999", vbom);
		txtBonus.setHorizontalAlign(HorizontalAlign.RIGHT);
		attachChild(txtBonus);
		
		// The counter and its shadow get Z-index 100, which no queue sprite exceeds, so after
		// sortChildren they are drawn over the queue.
		txtCounterShd = new Text(MAXX / 2.0f + OFFSET, MAXY - TILE * 2.25f - OFFSET, resources.get().fnt48,
				"22", vbom);
		txtCounterShd.setZIndex(100);
		txtCounterShd.setColor(Color.BLACK);
		txtCounterShd.setAlpha(0.5f);
		attachChild(txtCounterShd);
		
		txtCounter = new Text(MAXX / 2.0f, MAXY - TILE * 2.25f, resources.get().fnt48,
				"22", vbom);
		txtCounter.setZIndex(100);
		attachChild(txtCounter);
		
		for (x=0;x<TILES;x++) {
			for (y=0;y<TILES;y++) {
				// Final copies of the loop indexes for the touch handler of each tile.
				final int xf = x; 
				final int yf = y;
				// Cell (x, y) is centred TILE / 2 + BORDER + TILE * x across and yoffset - TILE *
				// y vertically, so row 0 is the top row.
				sGrassTile[x][y] = new Sprite(TILE / 2.0f + BORDER + TILE * x, yoffset - TILE * y, TSIZE, TSIZE, resources.get().itrGrassTile, vbom) {
					@Override
		    		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
		    				float pTouchAreaLocalX, float pTouchAreaLocalY) {
						// Taps are refused during animations, level end and game over; iCheck is
						// still raised so the timer re-examines the state at once.
						if (iStatus != 1 || iLevelDone != 0 || iGameOver != 0) {
							if (DEBUG) Log.i(APP, "onAreaTouched, status="+iStatus+
									" iLevelDone="+iLevelDone+" gameover="+iGameOver
									);
							iCheck = 1;
							return false;
						}
						// Planting happens on finger-up with the current queue entry and its
						// center color.
						if (pSceneTouchEvent.isActionUp()) { 
							setTile(xf, yf, next[iNext], next2[iNext]);
							return true;
						}
		    					
				        return false;
				    }
				};
				// Each tile is registered as a touch area and attached; the rock sprite added
				// after it on the same cell shows or hides through setTile.
				registerTouchArea(sGrassTile[x][y]);
				sGrassTile[x][y].setCullingEnabled(true);
				attachChild(sGrassTile[x][y]);
				sRockTile[x][y] = new Sprite(TILE / 2.0f + BORDER + TILE * x, yoffset - TILE * y, TSIZE, TSIZE, resources.get().itrRock, vbom);
		    	sRockTile[x][y].setCullingEnabled(true);
				attachChild(sRockTile[x][y]);
			}
		}
		
		// The backing rectangle is centred on tile (3, 3), the middle of the 7 by 7 grid.
		rcBack.setPosition(sGrassTile[3][3].getX(), sGrassTile[3][3].getY());
		
		
	}
	
	/**
	 * Creates the game HUD with the centred message text and its shadow, whose placeholders leave
	 * room for two lines, and a debug text in debug builds, then makes it the camera's HUD.
	 */
	private void createHUD() {
	
		gameHUD = new HUD();
		
		txtShadow = new Text(0, 0, resources.get().fnt64, "abcdefghijklmnopqrs\n1234567890", vbom);
		txtShadow.setTextOptions(new TextOptions(HorizontalAlign.CENTER));
		txtShadow.setColor(Color.BLACK);
		txtShadow.setAlpha(0.5f);
		gameHUD.attachChild(txtShadow);
		
		txtMessage = new Text(0, 0, resources.get().fnt64, "abcdefghijklmnopqrs\n1234567890", vbom);
		txtMessage.setTextOptions(new TextOptions(HorizontalAlign.CENTER));
		gameHUD.attachChild(txtMessage);
		
		if (DEBUG) {
			txtDebug = new Text(TILE*2, 0, resources.get().fnt32, "1234567890", vbom);
			gameHUD.attachChild(txtDebug);
		}
		
		
		gameHUD.setVisible(true);
		camera.setHUD(gameHUD);
		
	}
	
	/**
	 * Reads the rock layout of the level from the asset levels/levelN.txt, one digit per cell,
	 * seven cells per row, row 0 first.
	 */
	private void loadLevel() {
		
		// Above level 25 the file number counts back down: level 26 reads file 25 and level 30
		// reads file 21.
		int iReal = iLevel;
		if (iReal > 25)
			iReal = 26 - (iReal - 25);
	    String sFile="levels/level"+iReal+".txt";
	    byte[] buffer = new byte[1024];
	    String tempString[] = new String[1024];
	    
	    StringBuffer fileData = new StringBuffer("");
	    try {
	      
	      InputStream fis = activity.getAssets().open(sFile);
	   
	      int size;
	     
	      while ((size = fis.read(buffer)) != -1) {
	        fileData.append(new String(buffer, 0, size));
	      }
	      fis.close();
	    } catch (FileNotFoundException e2) {
	    	return;
	  	} catch (IOException e) {
	      e.printStackTrace();
	    }
	    
	    
	    String sData = fileData.toString();
	    
	    int x=0;
	    int y=0;
	    
	    for (int i=0;i<sData.length();i++) {
	    	tempString[i] = sData.substring(i, i+1);
	  
	    	if (tempString[i].length() > 0) {
	    		try {
	    			// Characters that are not digits, such as line breaks, throw here and are
	    			// skipped without moving to the next cell.
	    			int iData = Integer.valueOf(tempString[i]);
	    			boolean b = false;
	    			// After level 1 a digit applies only where it places a rock or where a rock
	    			// stands, so flowers left from the previous level stay and old rocks the file
	    			// marks 0 are cleared.
	    			if (iLevel == 1 || iData == 1 || map[x][y] == 1) 
	    				b = true;
	    			if (b)
	    				setTile(x, y, iData, 0);
	    			// After seven digits the reading moves to the start of the next row.
	    			if (++x >= MAX_MAP) {
	    				y++;
	    				x = 0;
	    			}
	    				
	    		}
	    		catch (NumberFormatException e3) {}
	    	}
	    }
	}

	/**
	 * Writes the current level into the level text and its shadow; an exception or error while
	 * setting the text is logged instead of passed on.
	 */
	private void updateLevel() {
		try {
			txtLevel.setText(activity.getString(R.string.gamelevel) + " "+ iLevel );
			txtLevelShd.setText(activity.getString(R.string.gamelevel) + " "+ iLevel );
		}
		catch (ArrayIndexOutOfBoundsException eIndex) {
			Log.i("exception", eIndex.toString());
		}
		catch (Error er) {
			Log.e("error", er.toString());
		}
				
	}

	private int getRand(int a, int b) {
		return resources.get().getRandom(a, b);
	}

	//start level and randomize 4-6 flowers
	private void startGame() {
		
		// startLevel loads the rocks and builds the queue before the opening flowers are placed.
		startLevel();
		
		// With iStatus 0 the opening flowers make no planting sound, and moveNext removes no used
		// queue sprite while they are placed.
		iStatus = 0;
		int count = getRand(4, 6);
		for (int i=0;i<count;i++) {
			int next;
			// Opening flowers are only red and blue, about half each.
			if (getRand(1, 100) < 50)
				next = COL_RED;
			else
				next = COL_BLUE;
			int x;
			int y;
			// Random cells are drawn until an empty one is found.
			do {
				x = getRand(0, MAX_MAP - 1);
				y = getRand(0, MAX_MAP - 1);
			}
			while(map[x][y] != 0);
			setTile(x, y, next, 0);
		}
		playSound(SND_START);
		// Each opening flower went through putFlower, which advanced iNext, so the queue is moved
		// back to its first entry.
		iNext = 0;
		moveNext();
		
		iStatus = 1;
	}
	
	/**
	 * Applies one code to cell (x, y): 0 clears it, 1 places a rock, 2 to 10 plant a flower, 12 to
	 * 19 recolor a flower as a butterfly, 30 lifts a flower back into the queue as a shovel and 40
	 * destroys one as a red shovel. Unless it returns early, each call ends with moveNext.
	 */
	private void setTile(int x, int y, int flower, int flower2) {
			
		if (flower == 0) { 
				if (sTile[x][y] != null)
					sTile[x][y].detachSelf();
				if (sCenter[x][y] != null)
					sCenter[x][y].detachSelf();
				map[x][y] = 0;
				map2[x][y] = 0;
				// An empty cell shows plain grass, so the rock sprite is hidden.
				sRockTile[x][y].setVisible(false);
			iCheck = 1;
		}
		else if (flower == 1) { 
			
			if (sTile[x][y] != null)
				sTile[x][y].detachSelf();
			if (sCenter[x][y] != null)
				sCenter[x][y].detachSelf();
			map[x][y] = flower;
			map2[x][y] = 0;
			sRockTile[x][y].setVisible(true);
		}
		else if (flower > 1 && flower <= MAX_FLOWERS) { //next flower
			

			// During restoreLevel iStatus is 2, so the stored flower is placed at once with no
			// empty-cell check and no queue advance.
			if (iStatus == 2) {
				
				putFlower(x, y, flower, flower2, 2);
			}
			else { //only an empty tile can be planted
				// Tapping an occupied cell with a flower piece does nothing and the queue stays
				// where it is.
				if (map[x][y] != 0)
					return;
				putFlower(x, y, flower, flower2, 0);
			}
		}
			
			//if generated next butterfly, swap it with new tile
			else if (flower > MAX_FLOWERS+1 && flower < MAX_FLOWERS*2) {
				// The butterfly is used up even when the cell holds no flower.
				iNext++; 		//move one extra position, we swap it
				// Values above 1 are colored flowers and the multi flower; empty cells and rocks
				// are left alone.
				if (map[x][y] > 1) { 
					putButterfly(x, y, flower);
					iCheck = 1;
				}
			}
			
			//if generated shovel, remove flower to extra/next buffer
			else if (flower == 30) {
				// The lifted flower and its center overwrite the shovel's own queue entry, so
				// iNext stays and the flower becomes the next piece; drawNext rebuilds the queue
				// sprites to show it.
				if (map[x][y] > 1) { 
					next[iNext] = map[x][y];
					next2[iNext] = map2[x][y];
					playSound(SND_FADE);
					setTile(x, y, 0, 0);
					drawNext();
					iCheck = 1;
				}
				else {
					// A shovel used on an empty cell or a rock is used up.
					iNext++; 
				}
			}
			
			//if generated red shovel, remove flower
			else if (flower == 40) {
				// The red shovel is used up whether or not the cell held a flower.
				iNext++; 
				if (map[x][y] > 1) { 
					playSound(SND_FADE);
					setTile(x, y, 0, 0);
				}
			}
		
			
			// The cell is cleared of any animation mark, and sorting applies the Z-index of
			// sprites added during this call.
			mapanim[x][y] = 0 ;
			sortChildren(true);
		moveNext();
	}

	//show next flower & center in hud
	private void moveNext() {

		final float TSIZE =  (TILE -  TILEBORDER); 
		
		final float offsetX = BORDER + 2.5f * TILE;
		final float SPACE = 3.0f * TILE / 5.0f; 
		
		//remove old sprite
		if (iNext > 0 && iStatus > 0) {
		
				final int nn = iNext - 1;
				if (sNext[nn] != null) {
					sNext[nn].setVisible(false);
					sNext[nn].detachSelf();
					if (!sNext[nn].isDisposed()){
						sNext[nn].dispose();
					}
				}
				if (sNext2[nn] != null) {
					sNext2[nn].setVisible(false);
					sNext2[nn].detachSelf();
					if (!sNext2[nn].isDisposed()){
					  sNext2[nn].dispose();
					}
				}
		}
		
		int count = 0;
		for (int i=0;i<MAX_NEXT;i++) {
			// Every existing queue sprite is hidden first, then only the first five entries from
			// iNext on are shown again.
			if (sNext[i] != null && next[i] > 0) {
				sNext[i].setVisible(false);
				if (sNext2[i] != null)
					sNext2[i].setVisible(false);
				if (i >= iNext) {
					if (count < MAX_FLOWERS / 2) {
						sNext[i].setVisible(true);
						// A center is shown only for color codes below 10.
						if (sNext2[i] != null && next2[i] < MAX_FLOWERS)
							sNext2[i].setVisible(true); 
					}
						
					// Help is only considered for the current piece, and only when the help
					// setting is 1.
					if (count == 0 && iNext == i && iHelp == 1) { 
						if (DEBUG) Log.i(APP, iNext+" next: "+next[i]+" & "+next2[i]);
						// The first piece of level 1 brings up the planting help.
						if (iLevel == 1 && iNext == 0) helpMessage(HLP_START);
						// On levels 1 and 2 the first piece with a center brings up the center
						// help, at most once per scene.
						if (iLevel < 3 && next2[i] > 1 && iHelpCenter == 0) {
							
							helpMessage(HLP_CENTER);
							iHelpCenter++;
						}
						if (iLevel < 10) {
							if (next[i] > MAX_FLOWERS + 1 && next[i] < MAX_FLOWERS*2) {
								if (iHelpButterfly < 3) {
									iHelpButterfly++;
									helpMessage(HLP_BUTTERFLY);
								}
							}
							// Multi flower help appears for each multi flower on levels below 10.
							if (next[i] == MAX_FLOWERS) { 
								helpMessage(HLP_MULTIFLOWER);
							}
						}
						if (iLevel <= 15) {
							// Shovel and red shovel help appear up to level 15.
							if (next[i] == MAX_FLOWERS + 20) { 
								helpMessage(HLP_SHOVEL);
							}
							if (next[i] == MAX_FLOWERS + 30) { 
								helpMessage(HLP_RED_SHOVEL);
							}
						}
					}
					count++;
				}
			}
		}
		
		
		// Each tick moves shown piece i (entry iNext + i) toward x = offsetX + i * TSIZE / 2: it
		// first jumps to no further right than offsetX + SPACE * i, capped at two tiles, then
		// steps 5 pixels left, or 1 pixel once within 5. With TILE 98.57, piece 1 at 400 jumps to
		// 320.6 and stops near 308.8.
		engine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
		 
			int all = 0;
			float x = 0.0f;
			float pos = offsetX + TILE*2;
			float SPACE2 = TSIZE/2.0f;
			int n;
			
			@Override
			public void onTimePassed(TimerHandler timerHandler) {

				all = 1;

				for (int i=0;i<(MAX_FLOWERS/2);i++) {
					pos = offsetX + SPACE * i;
					if (pos > offsetX + TILE * 2)
						pos = offsetX + TILE*2;

					n = iNext + i;

					// Entries past the queue end, or empty ones, have no sprite to move.
					if (n < MAX_NEXT && next[n] > 0) {
						x = sNext[n].getX();
						float notx = offsetX + i * SPACE2;
						if (x > notx) {
							if (x > pos)
								x = pos;
							if (x - notx > 5)
								x = x - 5;
							else x = x - 1;
							sNext[n].setPosition(x, sNext[n].getY());
							if (sNext2[n] != null)
								sNext2[n].setPosition(x, sNext[n].getY());
							all = 0;
						}
					}
				}
				
				// Once no sprite moved in a tick, the centers of entries 0 to 4 are aligned with
				// their flowers and the handler removes itself; otherwise it fires again.
				if (all == 1) {	
					
					for (int i=0;i<(MAX_FLOWERS/2);i++) { 
						if (sNext2[i] != null)
							sNext2[i].setX(sNext[i].getX());
					}
					engine.unregisterUpdateHandler(timerHandler);
				}
				else timerHandler.reset();
			}
		}));
	}
	
	/**
	 * Recreates hidden sprites for the whole queue; moveNext decides which are shown. iMaxNext
	 * becomes one past the last entry with a piece and its sprite; the old sprite of an emptied
	 * entry does not count. Z-index 100 - i draws earlier entries on top.
	 */
	private void drawNext() { 

		final float TSIZE =  (TILE -  TILEBORDER); 
		
		// Kept as a running value: each plain flower entry pushes later entries right by a third
		// of a tile.
		int offsetX = (int) (BORDER + 3 * TILE);
		final float offsetY = (MAXY - 1.5f * TILE) + TILEBORDER/2; 
		final float SPACE = 3.0f * TILE / 5.0f; 
		final float sizeX = (TSIZE / 3.0f);
		final float sizeY = (TSIZE / 3.0f);
		
		final float COLX = sizeX;
		final float COLY = sizeX;
		
		for (int i=0;i<MAX_NEXT;i++) {
			int f = next[i];
			int f2 = next2[i];
			
			if (sNext[i] != null)
				sNext[i].detachSelf();
			if (sNext2[i] != null)
				sNext2[i].detachSelf();
			
			// Plain flowers 2 to 9 get a sprite tinted with their color.
			if (f>1 && f < MAX_FLOWERS) {
				sNext[i] = new Sprite(offsetX + i * SPACE, offsetY, TSIZE, TSIZE, resources.get().itrFlower, vbom);
				sNext[i].setColor(COL_TYPE[f]);
				sNext[i].setZIndex(100-i);
				attachChild(sNext[i]);
				if (f2 > 1) {
					// Centers are created at one fixed x and reach their flower's x through the
					// slide in moveNext; as a touch area a center takes the finger-up and returns
					// true, so the tap goes no further.
					sNext2[i] = new Sprite(BORDER + 3 * TILE + COLX, offsetY + COLY, sizeX, sizeY, resources.get().itrCenter, vbom) {
						
						@Override
			    		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			    				float pTouchAreaLocalX, float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()) { 
								return true;
							}
					        return false;
					    	}
					};
					registerTouchArea(sNext2[i]);
					sNext2[i].setColor(COL_TYPE[f2]);
					sNext2[i].setZIndex(100-i);
					sNext2[i].setCullingEnabled(true);
					attachChild(sNext2[i]);
				}
				offsetX += COLX;
			}
			else if (f == MAX_FLOWERS) {
				
				sNext[i] = new Sprite(offsetX, offsetY, TSIZE, TSIZE, resources.get().itrMulti, vbom);
				sNext[i].setZIndex(100-i);
				attachChild(sNext[i]);
			}
			else if (f > MAX_FLOWERS+1 && f < MAX_FLOWERS*2) {
			
				
				sNext[i] = new Sprite(offsetX, offsetY, TSIZE, TSIZE, resources.get().itrButterfly, vbom);
				// A butterfly is tinted with its color code minus 10, e.g. 16 uses COL_TYPE[6],
				// the blue.
				sNext[i].setColor(COL_TYPE[f-MAX_FLOWERS]);
				sNext[i].setZIndex(100-i);
				attachChild(sNext[i]);
			}
			else if (f == MAX_FLOWERS + 20) { 
				
				sNext[i] = new Sprite(offsetX, offsetY, TSIZE, TSIZE, resources.get().itrShovelGreen, vbom);
				sNext[i].setZIndex(100-i);
				attachChild(sNext[i]);
			}
			else if (f == MAX_FLOWERS + 30) { 
				
				sNext[i] = new Sprite(offsetX, offsetY, TSIZE, TSIZE, resources.get().itrShovelRed, vbom);
				sNext[i].setZIndex(100-i);
				attachChild(sNext[i]);
			}
			
			// Sprites start hidden and moveNext shows them.
			if (sNext[i] != null && f > 0) { 
				sNext[i].setVisible(false);
				sNext[i].setCullingEnabled(true);
				iMaxNext = i + 1;
			}
		}
		sortChildren(true);
		
	}
	
	/**
	 * Records the flower and its center in map and map2, replaces the cell's sprites and grows
	 * them from scale 0.1. delayed 0 is a player placement that plays the planting sound and
	 * advances the queue, 1 plants a center left by a match, and 2 places at full size at once
	 * without touching the queue.
	 */
	private void putFlower(int x, int y, int flower, int flower2, int delayed) { 
		
		final float TSIZE =  (TILE -  TILEBORDER); 
		
		final float COLX = TSIZE / 3.0f;
		final float COLY = TSIZE / 3.0f;	
		
		// Same pixel centre as the grass tile of the cell.
		final float pX = TILE / 2 + BORDER + TILE * x;
		final float pY = MAXY - YOFFSET - TILE * y;
		
		map[x][y] = flower; 
		map2[x][y] = flower2; 
		
		if (sTile[x][y] != null)
			sTile[x][y].detachSelf();
		if (sCenter[x][y] != null)
			sCenter[x][y].detachSelf();
			
		// Codes below 10 use the flower texture in their color; 10 uses the multi flower texture.
		if (flower < MAX_FLOWERS) { 
			sTile[x][y] = new Sprite(pX, pY,
				TSIZE, TSIZE, resources.get().itrFlower, vbom);
			sTile[x][y].setColor(COL_TYPE[flower]);
		}
		else {
			sTile[x][y] = new Sprite(pX, pY,
				TSIZE, TSIZE, resources.get().itrMulti, vbom);
		}
		sTile[x][y].setScaleCenter(TSIZE/2.0f, TSIZE/2.0f);
		sTile[x][y].setScale(0.1f);
		sTile[x][y].setCullingEnabled(true);
		attachChild(sTile[x][y]);
		
		if (flower2 > 0 ) {
			// The center sits on the flower's centre at a third of its size.
			sCenter[x][y] = new Sprite(sTile[x][y].getX(), sTile[x][y].getY(),
				COLX, COLY, resources.get().itrCenter, vbom);
			sCenter[x][y].setColor(COL_TYPE[flower2]);
			sCenter[x][y].setCullingEnabled(true);
			attachChild(sCenter[x][y]);
		}
		
		// The scale grows by 1/12 per tick, reaching 1 after 12 ticks; with delayed 2 it is 1 on
		// the first tick. While it grows the cell's mapanim is 1, so checkConditions waits until
		// the growth ends.
		engine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			float scale = 0.0f;
			float offset = 1.0f / SCALE;
			@Override
			public void onTimePassed(TimerHandler timerHandler) {
				scale += offset;
				if (delayed != 2) {
					if (scale > 1.0f) 
						scale = 1.0f; 		
				}
				else
					scale = 1.0f; 
				mapanim[x][y] = 1; 
				bAnim = true;
				sTile[x][y].setScale(scale);
				if (sCenter[x][y] != null)
					sCenter[x][y].setScale(scale);
				if (scale < 1.0f) timerHandler.reset();
				else {
					// When full size is reached the mark is cleared and a check is requested,
					// since the new flower may complete a row.
					bAnim = false;
					mapanim[x][y] = 0; 
					iCheck = 1;
					engine.unregisterUpdateHandler(timerHandler);
				}
			}
		}));
		
		// Only a player placement moves the queue on; the planting sound plays only while iStatus
		// is 1.
		if (delayed == 0) { 
			if (iStatus == 1)
				playSound(SND_PLANT);
			iNext++; 
		}
		
	}

	/**
	 * Removes the flower on the cell with the fade sound and puts a plain flower in the
	 * butterfly's color (code minus 10) there at once, e.g. 14 gives yellow 4; the old center is
	 * dropped.
	 */
	private void putButterfly(int x, int y, int flower) {
		
		playSound(SND_FADE);
		setTile(x, y, 0, 0);
		putFlower(x, y, flower-MAX_FLOWERS, 0, 2);
		iCheck = 1;
	}
	
	//get next flowers
	private void getNext() {

		// Start as ten zeros; each level range below replaces them, and the fallback block fills
		// them only partly, leaving zeros.
		int petals[] = new int[10];
		int colors[] = new int[10];
		
		int iMaxflowers = 0; 
		int iAllowShovel = 0; 
		int iAllowRShovel = 0; 
		int iAllowRare = 0; 
		int iAllowFlower = 0; 
		int iAllowMulti = 0; 
		
		if (iLevel == 1) { 
			petals = new int[] {2, 6, 9 };
			// Level 1 allows only color 0, so every drawn center is 0 and no flower gets a center.
			colors = new int[] {0};
			iMaxflowers = 10; 
			// Weights for specials: a draw pPos from 0 to 110 + shovel + butterfly weight picks a
			// shovel up to iAllowShovel, then red shovel, multi flower and butterfly in
			// consecutive bands. On level 1: 0-12 shovel, 13-22 red shovel, 23-32 multi, 33-46
			// butterfly.
			iAllowShovel = 12; 
			iAllowRare = 12; 
			iAllowFlower = 14; 
			iAllowMulti = 10;
			iAllowRShovel = 10;
		}
		if (iLevel > 1 && iLevel < 4) {
			petals = new int[] {2, 6, 9 };
			colors = new int[] {6, 9};
			iMaxflowers = 15; 
			iAllowShovel = 11; 
			iAllowRShovel = 10;
			iAllowRare = 11; 
			iAllowFlower = 13; 
			iAllowMulti = 10;
		}

		if (iLevel >= 4 && iLevel < 8) {
			petals = new int[] {2, 3, 6, 9 };
			colors = new int[] {2, 6, 9};
			iAllowShovel = 11; 
			iAllowRShovel = 10;
			iAllowRare = 12; 
			iAllowFlower = 13; 
			iAllowMulti = 10;
			// Queue length grows with the level, e.g. level 5 deals 20 pieces.
			iMaxflowers = iLevel + 15;
		}
		if (iLevel >= 8 && iLevel < 12) {
			petals = new int[] {2, 3, 4, 6, 9 };
			colors = new int[] {2, 3, 6, 9};
			iAllowShovel = 11; 
			iAllowRShovel = 9;
			iAllowRare = 12; 
			iAllowFlower = 12; 
			iAllowMulti = 10;
			iMaxflowers = iLevel + 19;
		}
		if (iLevel >= 12 && iLevel < 16) {
			petals = new int[] {3, 4, 5, 6, 7, 9 };
			colors = new int[] {3, 4, 6, 9};
			iAllowShovel = 10; 
			iAllowRShovel = 9;
			iAllowRare = 12; 
			iAllowFlower = 11; 
			iAllowMulti = 9;
			iMaxflowers = iLevel + 17;
		}
		if (iLevel >= 16 && iLevel < 20) {
			petals = new int[] {3, 4, 5, 6, 7, 9 };
			colors = new int[] {3, 4, 6, 7, 9};
			iAllowShovel = 9; 
			iAllowRShovel = 9; 
			iAllowFlower = 10; 
			iAllowMulti = 9;
			iAllowRare = 12; 
			iMaxflowers = iLevel + 15;
			
		}
		if (iLevel >= 20 && iLevel < 24) {
			petals = new int[] {3, 4, 7, 8, 9 };
			colors = new int[] {3, 4, 5, 6, 9};
			iMaxflowers = iLevel + 12;
			iAllowShovel = 9; 
			iAllowRShovel = 9;
			iAllowFlower = 9; 
			iAllowMulti = 8;
			iAllowRare = 11; 
		}
		if (iLevel >= 24 && iLevel < 40) {
			petals = new int[] {3, 4, 5, 6, 7, 9 };
			colors = new int[] {3, 4, 6, 7, 9};
			iMaxflowers = iLevel + 15;
			iAllowShovel = 9; 
			iAllowRShovel = 9;
			iAllowFlower = 10; 
			iAllowMulti = 9;
			iAllowRare = 10; 
			
		}
		if (iLevel >= 40 && iLevel < 48) {
			petals = new int[] {3, 4, 7, 8, 9 };
			colors = new int[] {3, 4, 6, 9};
			iMaxflowers = iLevel + 12;
			iAllowRare = 12; 
			iAllowShovel = 9; 
			iAllowRShovel = 9;
			iAllowFlower = 9; 
			iAllowMulti = 8;
		}
		if (iLevel >= 48 && iLevel < 60) {
			petals = new int[] {2, 3, 4, 6, 7, 8 };
			colors = new int[] {2, 3, 6, 7, 8, 9};
			iMaxflowers = iLevel + 9;
			iAllowShovel = 8; 
			iAllowRShovel = 9;
			iAllowFlower = 8; 
			iAllowMulti = 8;
			iAllowRare = 13; 
			
		}
		if (iLevel >= 60 && iLevel < 72) {
			petals = new int[] {2, 3, 5, 6, 7, 8 };
			colors = new int[] {2, 4, 5, 6, 9};
			iMaxflowers = iLevel + 6;
			iAllowShovel = 8; 
			iAllowRShovel = 8;
			iAllowFlower = 8; 
			iAllowMulti = 7;
			iAllowRare = 14; 
			
		}
		if (iLevel >= 72 && iLevel < 90) {
			petals = new int[] {2, 3, 4, 6, 7, 8 };
			colors = new int[] {2, 3, 6, 7, 8, 9};
			iMaxflowers = iLevel + 9;
			iAllowRare = 16; 
			iAllowShovel = 8; 
			iAllowRShovel = 9;
			iAllowFlower = 8; 
			iAllowMulti = 8;
			
		}
		if (iLevel >= 90 && iLevel < 110) {
			petals = new int[] {2, 3, 5, 6, 7, 8 };
			colors = new int[] {2, 4, 5, 6, 9};
			iMaxflowers = iLevel + 6;
			iAllowRare = 17; 
			iAllowShovel = 8; 
			iAllowRShovel = 8;
			iAllowFlower = 8; 
			iAllowMulti = 7;
			
		}
		if (iLevel >= 110) {
			petals = new int[] {2, 3, 4, 5, 6, 7, 8, 9};
			colors = new int[] {2, 3, 4, 5, 6, 7, 8, 9};
			iMaxflowers = iLevel + 4;
			iAllowRare = 15; 
			iAllowShovel = 8; 
			iAllowRShovel = 10;
			iAllowFlower = 10; 
			iAllowMulti = 7;
			
			// From level 110 the length would be level + 4, e.g. 114, and is cut to 99 once above
			// 100.
			if (iMaxflowers > MAX_NEXT)
				iMaxflowers = MAX_NEXT - 1;
		}
		// Fallback when no level range applied: length level - 4, each color 2 to 9 allowed with
		// about 90 percent chance, and weights that fall with the level down to the floors below.
		if (iMaxflowers == 0) {
			
			iMaxflowers = iLevel - 4;
			
			int j = 0;
			for (int i=2;i<10;i++) {
				if (getRand(0, 100) < 90) {
					petals[j] = i;
					j++;
				}
			}
			j = 0;
			for (int i=2;i<10;i++) {
				if (getRand(0, 100) < 90) {
					colors[j] = i;
					j++;
				}
			}
			iAllowShovel = 46 - iLevel; 
			iAllowRShovel = 45 - iLevel;
			iAllowFlower = 46 - iLevel; 
			iAllowMulti = 44 - iLevel;
			if (iAllowShovel < 3) iAllowShovel = 3;
			if (iAllowRShovel < 2) iAllowRShovel = 2;
			if (iAllowFlower < 3) iAllowFlower = 3;
			if (iAllowMulti < 2) iAllowMulti = 2;
		}
		
		int all = iMaxflowers;
		if (all > MAX_NEXT) all = MAX_NEXT;
		
		// last and lastColor carry over from one entry to the next; last < 10 means the previous
		// entry was a plain flower.
		int last = 0;
		int lastColor = 0;
		for (int i=0;i<all;i++) {
			
			int pFlower = 0;
			int pPos = getRand(0, 110+iAllowShovel+iAllowFlower);
			
			//allow shovels, multiflowers, butterflies and colored centers
			if (i > 3 && i < all-1 && last < 10) {
				if (pPos <= iAllowShovel) {
					pFlower = MAX_FLOWERS+20;
					lastColor = 0; 
				}
				else if (pPos > iAllowShovel && pPos <= iAllowShovel+iAllowRShovel ) { 
					pFlower = MAX_FLOWERS+30; 
					lastColor = 0;
				}
				else if (pPos > iAllowShovel+iAllowRShovel && pPos <= iAllowShovel+iAllowRShovel+iAllowMulti) {
					pFlower = MAX_FLOWERS;
					lastColor = 0;
				}
				
				else if (pPos > iAllowShovel+iAllowRShovel+iAllowMulti && pPos <= iAllowFlower+iAllowShovel+iAllowRShovel+iAllowMulti) {
					
					// A butterfly is an allowed color plus 10, e.g. color 6 gives 16, a blue
					// butterfly.
					pFlower = petals[getRand(0, petals.length-1)]+MAX_FLOWERS;
					if (pFlower < 2) pFlower = 2;
					lastColor = 0;
				}
				
				else if (colors.length > 0 && colors[0] != 0 && pPos >= iAllowShovel+iAllowRShovel+iAllowMulti+iAllowFlower 
																	&& pPos < iAllowShovel+iAllowRShovel+iAllowMulti+iAllowFlower+iAllowFlower+iAllowMulti+iAllowRare) {
					lastColor = colors[resources.get().getRandom(0, colors.length-1)];
				}
			}
			
			if (pFlower == 0) {
				int count=0;
				boolean bOk = false;
				int flower;
				// Draws again while the pick is 0, which only the unfilled slots of the fallback
				// arrays hold, and gives up after eleven draws.
				do {
					int fl = getRand(0, petals.length-1);
					count++;
					if (iLevel > 30 && last != petals[fl])
						bOk = false;
					if (count > 10)
						bOk = true;
					flower = petals[fl];
				}
				while(!bOk && flower == 0);
				// Every plain flower gets a center color drawn from the allowed colors.
				if (colors.length > 0) { 
					int col = getRand(0, colors.length-1);
					lastColor = colors[col];
				}
				// A center of the same color as its flower is dropped.
				if (lastColor == flower)
					lastColor = 0;
				
				last = flower;
			}
			else {
				last = pFlower;
			}
			next[i] = last;
			next2[i] = lastColor;
			
		}
		// Entries a longer queue of the level before left behind are cleared.
		for (int i=all;i<MAX_NEXT;i++) {
			next[i] = 0;
			next2[i] = 0;
		}
		
		// Matches the counter and the level-end test to the new queue length.
		iMaxNext = all;
		
	}
	
	/**
	 * Starts a level on the current board: loadLevel sets the rocks, getNext fills the queue,
	 * drawNext builds its sprites and moveNext shows the first pieces, then the level text is
	 * updated and announced.
	 */
	private void startLevel() {
		iNext = 0;
		loadLevel(); 
		getNext();
		drawNext();
		moveNext();
		updateLevel();
		addMessage(txtLevel.getText().toString());
		sortChildren(true);
		iCheck = 1;
		// Set to 0 again because flowers placed by loadLevel advance iNext through putFlower.
		iNext = 0;
		bAnim = false;
		iGameOver = 0;
		
		// Opens the board for taps and clears the game-over, cleared-board and level-end states of
		// the previous level.
		iStatus = 1;
		iCleared = 0;
		iLevelDone = 0;
	}

	/**
	 * Rebuilds all sprites from the restored map, map2 and queue. With iStatus 2, setTile places
	 * every stored flower at once without the empty-cell check or a queue advance; iNext is then
	 * set to the saved position i so moveNext shows the pieces from there.
	 */
	private void restoreLevel(int i) {
		iStatus = 2;
		iNext = 0;
		drawNext();
		iNext = i;
		moveNext();
		
		for (int x=0;x<MAX_MAP;x++) {
			for (int y=0;y<MAX_MAP;y++) {
				int flow = map[x][y];
				setTile(x, y, flow, map2[x][y]);
				// The flower branch of setTile does not touch the rock sprite, which starts out
				// visible, so it is hidden here for flower cells.
				if (flow > 1)
					sRockTile[x][y].setVisible(false);
			}
		}
		updateLevel();
		addMessage("");
		sortChildren(true);
		iCheck = 1;
		iGameOver = 0;
		iStatus = 1;
		// Counts the restored position as already paid, so a board that is empty on restore pays
		// no cleared bonus until a piece is used.
		iCleared = iNext;
		iLevelDone = 0;
	}
	
	
	/**
	 * Fills the tints for color codes 2 to 9; indexes 0, 1 and 10 stay null, so only codes 2 to 9
	 * may be used as tints.
	 */
	private void initColors() {
	
		COL_TYPE = new Color[MAX_COLORS];
	
		COL_TYPE[2] = new Color(0.9f,0.0f,0.0f);
		COL_TYPE[3] = new Color(0.9f,0.6f,0.0f);
		COL_TYPE[4] = new Color(0.95f,0.95f,0.0f);
		COL_TYPE[5] = new Color(1.0f,0.5f,1.0f);
		COL_TYPE[6] = new Color(0.0f,0.0f,0.95f);
		COL_TYPE[7] = new Color(0.7f,0.0f,0.9f);
		COL_TYPE[8] = new Color(0.45f,0.9f,0.9f);
		COL_TYPE[9] = Color.WHITE;
	}

	/**
	 * Lines the bottom edge with grass blades: MAXX / SIZE blades, 48 given SIZE = MAXX / 48,
	 * spaced 2 * SIZE apart from 3 * SIZE left of the screen, each with a random texture and a
	 * rotation centre at its middle.
	 */
	private void createGrass() {
		
		int max = (int) (MAXX/SIZE);
		if (max > MAX_GRASS)
			max = MAX_GRASS;
		float dist = SIZE * 2.0f;
		final float v = SIZE * 4.0f;
		float offset = 3.0f * SIZE;
		for (int i=0;i<max;i++){
			int r = getRand(1, 4);
			sGrass[i] = new Sprite(dist * i - offset, v, SIZE*3.0f, SIZE*14.0f, resources.get().itrGrass[r], resources.get().vbom);
			sGrass[i].setRotationCenter(SIZE*1.5f, SIZE*7.0f);
			attachChild(sGrass[i]);
		}
	}
	
	/**
	 * Acts only in state 2, once the player or the timeout dismissed the panel; state 3 makes
	 * later calls from the touch and the timer return at once.
	 */
	private void levelDone() {
		
		if (iLevelDone != 2) return;
		if (DEBUG) Log.i(APP, "showLevelDone!");
		
		iLevelDone = 3; 
		iStatus = 2;
		nextLevel();
		
	}

	/**
	 * Shows the level-complete panel, its shadow and text in the game HUD and starts a timer that
	 * plays the celebration, moves the panel, and after 1000 more ticks dismisses it without a
	 * tap.
	 */
	private void showLevelDone() {
		final float X = MAXX/2.0f;
		final float WIDTH = MAXX/6.0f * 4.0f; 
		final float Y = MAXY/4.0f;
		
		
		sDoneShadow = new Sprite(0,0,WIDTH, Y, resources.get().itrFinish, vbom);
		sDoneShadow.setColor(Color.BLACK);
		sDoneShadow.setAlpha(0.5f);
		gameHUD.attachChild(sDoneShadow);
		
		sDone = new Sprite(0, 0, WIDTH, Y, resources.get().itrFinish, vbom) {
			@Override
    		public boolean onAreaTouched( final TouchEvent pSceneTouchEvent,
    				final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				// A tap on the panel counts only while input is open and the panel is in state 1.
				if (iStatus != 1) return false;
				if (pSceneTouchEvent.isActionUp() && iLevelDone == 1) { 
					iLevelDone = 2;
				}
				else return false;
				
				return true;
			}
		};
		registerTouchArea(sDone);
		sDone.setPosition(X,MAXY-Y - SIZE);
		sDone.setAlpha(1.0f);
		gameHUD.attachChild(sDone);
		
		sDoneShadow.setPosition(sDone.getX() + SIZE, sDone.getY() - SIZE);
		final float YEND = MAXY/2.0f;
		
		txtDone = new Text(X, 0,
				resources.get().fnt64, activity.getString(R.string.gamelevel) + " "	+iLevel + "\n" + activity.getString(R.string.completed), vbom);
		
		txtDone.setTextOptions(new TextOptions(HorizontalAlign.CENTER));
		txtDone.setColor(Color.BLACK);
		txtDone.setPosition(sDone.getX(), sDone.getY());
		gameHUD.attachChild(txtDone);
		
		engine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			int sz = (int)SIZE;
			int done = 0;
			int end = 0;
		 
			@Override
			public void onTimePassed(TimerHandler timerHandler) {
								
				float x = sDone.getX();
				float y = sDone.getY();
				float dist = (YEND - y) / 3.0f;
				if (dist < sz) dist = sz;
				// State 2, set by a tap or the timeout, ends this timer and moves to the next
				// level.
				if (iLevelDone == 2) { 
					engine.unregisterUpdateHandler(timerHandler);
					levelDone();
					return;
				}
				// The celebration waits while a message is still visible (alpha above 0.2) or
				// input is closed.
				if (txtMessage.getAlpha() > 0.2f || iStatus != 1) 
					dist = 0;
				else if (done == 0){
					
					// Every tenth level gets confetti from a 32 by 4 grid of emitters, other
					// levels stars from an 8 by 2 grid.
					if (iLevel % 10 == 0) {
						addParticles(0, MAXY, MAXX, MAXX / 4.0f, 32, 4, 3, gameHUD, 2);
					}
					else addParticles(0, MAXY, MAXX, MAXX / 4.0f, 8, 2, 3, gameHUD, 1);
					
					playSound(SND_WIN);
					done = 1;
				}
				// Below YEND the panel rises by a third of the remaining distance per tick, at
				// least SIZE.
				if (y < YEND) {
					if (dist > 0) {
						float newy = y + dist;
						sDone.setPosition(x, newy);
						sDoneShadow.setPosition(x + SIZE, newy - SIZE);
						txtDone.setPosition(x, newy);
						txtDone.setZIndex(10);
					}
				}
				else {
					
					// At or above YEND input opens again, and after 1000 further ticks the panel
					// is dismissed without a tap.
					iStatus = 1;
					if (end < 1000)
						end++;
					else if (iLevelDone == 1)
						iLevelDone = 2;
				}
				timerHandler.reset();
			}
		}));
		
	}
	
	/**
	 * Reports achievements for the level just finished, then raises the level and slides the panel
	 * out; state 10 keeps this from running twice.
	 */
	private void nextLevel() {	
		
		checkAchievements(iLevel);
	    
		if (iLevelDone == 3) {	
			iLevelDone = 10;
			iLevel++;
			hideLevelDone();
		}
	}
	/**
	 * Moves the panel down by half its remaining distance per tick, at least SIZE, until it is
	 * below the screen, then detaches it and starts the next level.
	 */
	private void hideLevelDone() {
		
		engine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			final float YTARGET = -sDone.getHeight()- SIZE;
			 
			@Override
			public void onTimePassed(TimerHandler timerHandler) {
			
				float x = sDone.getX();
				float y = sDone.getY();
				float dist = (y - YTARGET) / 2.0f;
				if (dist < SIZE) dist = SIZE;
				if (y > YTARGET) {
					float newy = y - dist;
					sDoneShadow.setPosition(x + SIZE, newy + SIZE);
					sDone.setPosition(x, newy);
					txtDone.setPosition(x, newy);
					txtDone.setZIndex(10);
					
					timerHandler.reset();
				}
				else {
					sDone.detachSelf();
					sDoneShadow.detachSelf();
					txtDone.detachSelf();
					engine.unregisterUpdateHandler(timerHandler); 
					startLevel();
				}
			}
		}));
	}
	
	/**
	 * A finger-up on the scene while input is open either dismisses a level-complete panel in
	 * state 2 or, once the end panel has arrived, returns to the menu.
	 */
	@Override
		public boolean onSceneTouchEvent(Scene scene, TouchEvent pSceneTouchEvent) {
		
		if (iStatus != 1) return false;
		
		if (pSceneTouchEvent.isActionUp()) { 
			if (iLevelDone == 2) {
				levelDone();
				return true;
			}
			if (iGameOver > 1) { 
				back();
				return true;
				
			}
		}
		else return false;
		
		return false;
	}
	
	/**
	 * Plays the sound for id i; as soon as the ringer is silent or vibrating, sound is turned off
	 * for the rest of the scene even if the ringer is set back.
	 */
	private void playSound(int i) { 
		
		if (((AudioManager)activity.getSystemService(
			    Context.AUDIO_SERVICE )).getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			    iSounds = 0; 
		}
			    
		if (iSounds == 0)
			return;
		switch (i) {
		case SND_START:
			resources.get().sndStart.play();
			break;
		case SND_PLANT:
			resources.get().sndPlant.play();
			break;
		case SND_CLEARED:
			resources.get().sndClear.play();
			break;
		case SND_LOSE:
			resources.get().sndLose.play();
			break;
		case SND_WIN:
			resources.get().sndWin.play();
			break;
		case SND_FADE:
			resources.get().sndFade.play();
			break;
			
		}
	}
			
	/**
	 * Starts the removal of every cell marked by checkConditions: iStatus becomes 2, each cell
	 * with mark 1 gets a star burst and a floating 10, and a per-cell timer shrinks it.
	 */
	private void handleFlowers() {
		
		int MAXANIM = 12; 
		final float offset = TILE/4; 
		iStatus = 2;
		for (int x=0;x<MAX_MAP;x++) {
			for (int y=0;y<MAX_MAP;y++) {
				final int xf = x; 
				final int yf = y; 
				final int anim = mapanim[x][y]; 
				if (anim > 0) { 
					bAnim = true;
					if (anim == 1) { 
						
						final float pX = sTile[xf][yf].getX() + offset;
						final float pY = sTile[xf][yf].getY() + offset;
						final float pW = offset*2;
						final float pH = offset*2;
						addParticles(pX, pY, pW, pH, 2, 2, 2, null, 1); 
						addNumber(sTile[xf][yf].getX(), sTile[xf][yf].getY() - offset);
					}
					engine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
					
						@Override
						public void onTimePassed(TimerHandler timerHandler) {
							
							// Scale falls from 11/12 at mark 1 down to 0 at mark 12, when the
							// shrinking stops.
							float scale = (float)(MAXANIM - mapanim[xf][yf]) / MAXANIM;
							if (scale > 0) {
								sTile[xf][yf].setScale(scale);
								if (sCenter[xf][yf] != null)
									sCenter[xf][yf].setScale(scale);
								timerHandler.reset();
								mapanim[xf][yf]++;
								bAnim = true;
							}
							else {
								bAnim = false;
								iCheck = 1; 
								mapanim[xf][yf] = 0;
								// Each removed flower scores 10, and plain colors 2 to 9 count
								// toward the lifetime flower achievements; the multi flower does
								// not.
								iScore += 10;
								final int center = map2[xf][yf]; 
								if (map[xf][yf] >= 2 && map[xf][yf] < MAX_FLOWERS) {
									flowers[map[xf][yf]]++;
									
									checkAchFlowers();
								}
								setTile(xf, yf, 0, 0);
								if (center > 1) {
									// A center left by the flower grows on the same cell with no
									// sound and no queue advance.
									putFlower(xf, yf, center, 0, 1); 
								}
								engine.unregisterUpdateHandler(timerHandler);
							}
						}
					}));
					
				}
			}
		}
	}

	//add particles of star or confetti
	//type: 2 = confetti
	public void addParticles(float pX, float pY, float pW, float pH, int px, int py, int duration, HUD hud, int type) { 
			
		final float ICONX = pW / px;
		final float ICONY = pH / py;
		
		int count = 3;
		if (type == 2) count = 6;
		// Velocity spread: 3 * SIZE for stars, 6 * SIZE for confetti.
		final float VAR = SIZE * count;
		PointParticleEmitter pointParticleEmitter[] = new PointParticleEmitter[px*py];
		
		ParticleSystem pointParticleSystem[] = new ParticleSystem[px*py];
		
		
		IEntityFactory<Sprite> spriteFactory = new IEntityFactory<Sprite>() {
			Sprite s;
			@Override
			public Sprite create(float pX, float pY) {
				s = new Sprite(pX, pY, ICONX, ICONY, resources.get().itrStar, vbom);
				if (type == 2)
					s = new Sprite(pX, pY, ICONX, ICONY, resources.get().itrConfetti, vbom);
				s.setCullingEnabled(true);
				s.setZIndex(50);
				return s;
			}
		};
		
		for (int i=0;i<px;i++) {
			for (int j=0;j<py;j++ ) {
				int n = i + j * px;
				pointParticleEmitter[n] = new PointParticleEmitter(pX + ICONX * i, pY + ICONY * j);
				// Rate 500 per second with a cap of one particle, so each emitter shows a single
				// sprite.
				pointParticleSystem[n] = new ParticleSystem<Sprite>(spriteFactory, pointParticleEmitter[n], 500, 500, 1);
				pointParticleSystem[n].addParticleInitializer(new VelocityParticleInitializer<Sprite>(-VAR, VAR, VAR/2.0f, -VAR*3));
				
				int rand = resources.get().getRandom(90, 270);
				if (type == 2) rand = resources.get().getRandom(160, 200);
				// Alpha fades from 1 to 0 between second 1 and duration; the rotation is one
				// random angle held for the whole life.
				pointParticleSystem[n].addParticleModifier(new AlphaParticleModifier<Sprite>(1, duration, 1.0f, 0.0f)); 
				pointParticleSystem[n].addParticleModifier(new RotationParticleModifier<Sprite>(0, duration, rand, rand)); 
				if (type == 2) {
					int col = resources.get().getRandom(2,9);
					float r, g, b;
					r = COL_TYPE[col].getRed();
					g = COL_TYPE[col].getGreen();
					b = COL_TYPE[col].getBlue();
					pointParticleSystem[n].addParticleModifier(new ColorParticleModifier<Sprite>(0, 1f, r, r, g, g, b, b));
				}
				if (hud == null)
					attachChild(pointParticleSystem[n]);
				else 
					hud.attachChild(pointParticleSystem[n]);
			}
			
			
			
		}
		sortChildren(true);
		
		// Cleanup timer that fires once after duration seconds.
		engine.registerUpdateHandler(new TimerHandler(duration, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler timerHandler) {
				timerHandler.reset();
				engine.unregisterUpdateHandler(timerHandler); 
				for (int i=0;i<px;i++) {
					for (int j=0;j<py;j++ ) {
						int n = i + j*px;
						pointParticleSystem[n].detachSelf(); 
					}
				}
			}
		}));
	}

	//add floating number of matching flower
	private void addNumber(final float pX, final float pY) {
		
		final float sz = TILE / 2.0f - SIZE;
		final float offset = SIZE / 2.0f;
		
		final Text txtNrShadow = new Text(pX + sz + offset, pY + offset, resources.get().fnt48, "10", vbom);
		txtNrShadow.setColor(Color.BLACK);
		txtNrShadow.setAlpha(0.5f);
		attachChild(txtNrShadow);
		
		final Text txtNr = new Text(pX + sz, pY, resources.get().fnt48, "10", vbom);
		attachChild(txtNr);
		
		engine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler timerHandler) {
				
				float y = txtNr.getY();
				float alpha = txtNr.getAlpha();
				if (alpha > 0) {
					alpha -= 0.05f ;
					y = y - SIZE / 2.0f;
					txtNr.setPosition(txtNr.getX(), y);
					txtNrShadow.setPosition(txtNr.getX() + offset, y + offset);
					txtNrShadow.setAlpha(alpha/2.0f);
					txtNr.setAlpha(alpha);
					timerHandler.reset();
				}
				else {
					txtNr.detachSelf();
					txtNrShadow.detachSelf();
					timerHandler.reset();
					engine.unregisterUpdateHandler(timerHandler);
				}
			}
		}));
		
	}
	
	private long getTime() {
		return System.currentTimeMillis();
	}
	
	//check matches, cleared board, game over and level end
	//match 3 flowers vertically or horizontally
	private void checkConditions() {
		
		int anims = 0;
		lLast = getTime();
		for (int x=0;x<MAX_MAP;x++) {
			for (int y=0;y<MAX_MAP;y++) {
				if (mapanim[x][y] > 0)
					anims++;
			}
		}
		if (anims == 0) {
			iStatus = 1;
			bAnim = false;
		}
		else {
			bAnim = true;
			iStatus = 2;
			if (DEBUG && iLevelDone > 0)
				Log.i(APP, "anim doing...");
			iCheck = 1; 
			
		}
		
		// While animations run, iCheck stays set so the timer checks again on its next tick.
		if (iStatus != 1) return;
		iCheck = 0;
		int moves = 0;
		int cleared = 0;
		for (int x=0;x<MAX_MAP;x++) {
			for (int y=0;y<MAX_MAP;y++) {
				final int curtile = map[x][y];
				// Empty cells are counted both as room for a move and, when none remain, as the
				// game-over signal.
				if (curtile == 0) { 
					moves++;
				}
				if (curtile < 2)
					continue;
				// Flowers are counted to detect a board with no flower left; rocks do not count.
				if (curtile > 1 && curtile <= MAX_FLOWERS) {
					cleared++;
				} 
				// Each inner cell tests itself with its two neighbours. The multi flower stands
				// for any flower: red-multi-red, multi-red-red and multi-multi-red all match, but
				// a multi flower between two rocks or empty cells does not.
				if (x > 0 && x < MAX_MAP-1) { 
					final int prev = map[x-1][y];
					final int next = map[x+1][y];
					int match = 0;
					if (curtile == prev && curtile == next) {
						match = 3;
					}
					if (curtile == MAX_FLOWERS && prev != 0 && prev != 1 && prev == next) { 
						match = 3;
					}
					if (prev == MAX_FLOWERS && curtile == next) { 
						match = 3;
					}
					if (next == MAX_FLOWERS && curtile == prev) { 
						match = 3;
					}
					if (curtile == MAX_FLOWERS && prev == MAX_FLOWERS && next > 1) { 
						match = 3;
					}
					if (curtile == MAX_FLOWERS && next == MAX_FLOWERS && prev > 1) { 
						match = 3;
					}
					if (prev == MAX_FLOWERS && next == MAX_FLOWERS && curtile > 1) { 
						match = 3;
					}
					
					if (match >= 3) {
						
						mapanim[x-1][y] = 1;
						mapanim[x][y] = 1;
						mapanim[x+1][y] = 1;
						bAnim = true;
						// Four in a row matches twice, once for each inner cell, so it scores as
						// two rows and earns a bonus.
						iMatches++;
						
					}
				}
				if (y > 0 && y < MAX_MAP-1) { 
					final int prev = map[x][y-1];
					final int next = map[x][y+1];
					int match = 0; 
					if (curtile == prev && curtile == next) { 
						match = 3;
					}
					if (curtile == MAX_FLOWERS && prev != 0 && prev != 1 && prev == next) { 
						match = 3;
					}
					
					if (prev == MAX_FLOWERS && curtile == next) { 
						match = 3;
					}
					if (next == MAX_FLOWERS && curtile == prev) { 
						match = 3;
					}
					if (curtile == MAX_FLOWERS && prev == MAX_FLOWERS && next > 1) { 
						match = 3;
					}
					if (curtile == MAX_FLOWERS && next == MAX_FLOWERS && prev > 1) { 
						match = 3;
					}
					if (prev == MAX_FLOWERS && next == MAX_FLOWERS && curtile > 1) { 
						match = 3;
					}
					if (match >= 3) {
						
						mapanim[x][y-1] = 1;
						mapanim[x][y] = 1;
						mapanim[x][y+1] = 1;
						bAnim = true;
						iMatches++;
					}
				}
			}
		}
		
		if (iMatches > 0) { 
			handleFlowers();
			// Cells just marked set bAnim in handleFlowers, so the sound and bonus come on the
			// first check after the shrinking ends, when no marked cell is left; rows found in the
			// meantime add to the same count.
			if (!bAnim && iMatches > 0) {
				playSound(SND_CLEARED);
				if (iMatches > 1) { 
					// E.g. two rows found together add 2 * 5 = 10 to the score and 2 to the bonus.
					iScore += iMatches * 5;
					iBonus += iMatches; 
					iBonusAllTime++;
					if (DEBUG) Log.i(APP, iMatches + " match");
					addMessage(activity.getString(R.string.bonus)+" +"+(iMatches*5));
					checkAchBonus(); 
				}
				iMatches = 0;
			}
			
		}
		else if (moves==0 && iGameOver == 0) {
			
			if (DEBUG) Log.i(APP, "game over");
			// The lifetime counters are saved first. Writing level 0 makes restoreState treat the
			// next launch as a new game. saveState returns early once iGameOver is set, so this 0
			// is kept.
			saveState();
			resources.get().saveVar("lastscore", iScore);
			resources.get().saveVar("lastlevel", iLevel);
			resources.get().saveVar("level", 0);
			iGameOver = 1;
			showGameOver();
		}
		
		// With no flower left, each empty cell pays 5: a board with 3 rocks has 46 empty cells and
		// pays 230.
		if (cleared == 0 && iCleared != iNext) {
			int bonus = moves * 5;
			addMessage(activity.getString(R.string.cleared)+bonus);
			iScore += bonus;
			iBonus++;
			iBonusAllTime++;
			iAllCleared++;
			
			checkAchCleared();
			iCleared = iNext;
		}
		
		if (iLevelDone == 0 && iGameOver == 0) {
			// The level ends when the current entry is empty or the position reaches MAX_NEXT - 1.
			if (iNext == MAX_NEXT -1 || next[iNext] == 0 ) {
				iLevelDone = 1;
				showLevelDone();
			}
		}
		
	}
	
	/**
	 * Shows a message, with "|" as a line break, that slides in from the left, stays in the centre
	 * and fades; showLevelDone waits on its alpha before celebrating.
	 */
	private void addMessage(String sMessage) {
		
		float offset = SIZE/2.0f;
		
		if (DEBUG) Log.i(APP, "addmessage: "+sMessage);
		String s = sMessage.replace("|", "\n");
		try {
			txtShadow.setText(s);
			txtShadow.setAlpha(0.5f);
			txtMessage.setText(s);
			txtMessage.setAlpha(1.0f);
		}
		catch (FontException eFont) {
			Log.e(APP, "addMessage error: "+eFont.getMessage());
		}
		catch (Error err) {
			Log.e(APP, "addMessage error: "+err.getMessage());
		}
				
		final float TXTX = MAXX/2.0f;
		final float TXTY = MAXY/2.0f - txtMessage.getHeight() / 2.0f;
		txtMessage.setPosition(-TXTX, TXTY);
		txtShadow.setPosition(-TXTX + offset, TXTY + offset);
		// Each tick moves the text right by a quarter of the remaining way, at least SIZE / 2;
		// from -360 toward 360 it reaches -180, then -45. Once past the centre it is held there
		// and after 10 ticks loses 0.01 alpha per tick until under 0.2, then is hidden and the
		// handler stops.
		engine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			
			int j = 0;
			int sz = (int)SIZE/2;
		 
			@Override
			public void onTimePassed(TimerHandler timerHandler) {
				
				float alpha = txtMessage.getAlpha();
				float pX = txtMessage.getX();
				float dist = (TXTX - pX) / 4.0f;
				if (dist < sz) dist = sz;
				if (iMessage > 0) dist = TXTX - dist; 
				if (pX > TXTX) { 
					float px = TXTX + 0.1f;
					txtMessage.setPosition(px, TXTY);
					txtShadow.setPosition(px + sz, TXTY + sz);
					if (j > 10) { 
						txtMessage.setAlpha(alpha - 0.01f);
						txtShadow.setAlpha(alpha / 2.0f);
					}
					j++;
					if (alpha < 0.2f) { 
						txtMessage.setAlpha(0.0f);
						txtShadow.setAlpha(0.0f);
						engine.unregisterUpdateHandler(timerHandler); 
					}
				}
				else if (dist > 0){
					float px = pX + dist;
					txtMessage.setPosition(px, TXTY);
					txtShadow.setPosition(px + sz, TXTY + sz);
				}
				timerHandler.reset();
			}
		}));
	}
	
	/**
	 * Ends the game: plays the losing sound, checks the no-bonus and zero-score achievements,
	 * counts the played game, sends the score to the leaderboard, closes input and swaps in the
	 * end HUD.
	 */
	private void showGameOver() {
		
		playSound(SND_LOSE);
		if (DEBUG) Log.i(APP,"game over");
		if (iBonus == 0) {
			checkAchNoBonus();
		}
		if (iScore == 0)
			checkZeroScore();
		
		int pGames = resources.get().loadVar("played_games");
		resources.get().saveVar("played_games", ++pGames);
		
		checkAchPlayed(pGames); 
		PlayGames.getLeaderboardsClient(activity)
				.submitScore(
						activity.getString(R.string.ach_highscore),
						iScore
				);
		iStatus = 2;
		createEndHUD();
		camera.setHUD(endHUD);
	}

	/**
	 * Starts the screen capture, whose callback opens the share chooser, and builds the share text
	 * with score and level; a new screen-sized bitmap is also written as PNG to the same path,
	 * where the quality value is ignored for this lossless format.
	 */
	private void startShare() {

		capture(); 
		myFile = new File(resources.get().sScreenshot);
		Bitmap b = Bitmap.createBitmap((int)MAXX, (int)MAXY, Bitmap.Config.RGB_565);
		strShare = activity.getString(R.string.app_name)+" "+activity.getString(R.string.score)+" "+iScore+", "+activity.getString(R.string.gamelevel)+" "+iLevel;
	    try {
	    	myFile.createNewFile();
	    	FileOutputStream fos;
				fos = new FileOutputStream(myFile);
				b.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.close();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	if (DEBUG) Log.e(APP, "Error: startShare: "+e.getMessage());
	    }
	    if (DEBUG) Log.i(APP, "startShare: size="+myFile.length());
	}
	    
	/**
	 * Captures the screen into the shared screenshot path through a ScreenCapture entity that must
	 * be attached to the scene; the callbacks move to the UI thread before they touch the
	 * activity.
	 */
	private void capture() {
		ScreenCapture	mCapture = new ScreenCapture();
		mCapture.capture((int)MAXX, (int)MAXY, resources.get().sScreenshot, new ScreenCapture.IScreenCaptureCallback()	{
			@Override
			public void onScreenCaptured(String pFilePath) {
				activity.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {

		            	if (DEBUG) Log.i(APP, "Screenshot taken!");
						if (myFile.exists()) {
							try {
								if (DEBUG) Log.i(APP, "shareImage: '"+sShare+"' size: "+myFile.length());
								sharingIntent = new Intent(Intent.ACTION_SEND);
								// The file is handed to other apps through a FileProvider content
								// URI with the authority package name plus ".fileprovider", with
								// read permission granted on the intent.
								Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", myFile);
								sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								sharingIntent.putExtra(Intent.EXTRA_SUBJECT, strShare);
								sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
								sharingIntent.putExtra(Intent.EXTRA_TEXT, strShare+". "+activity.getString(R.string.try_flowers)+" https://play.google.com/store/apps/details?id=com.quadenia.flowers");
					        	sharingIntent.setType("image/png");
								Log.i(APP, "startActivity start");
								
								activity.startActivity(Intent.createChooser(sharingIntent,
								    		activity.getString(R.string.txt_share_score)));
								
								Log.i(APP, "startActivity ends");
							}
							catch (Error er) {
								if (DEBUG) Log.e(APP, "Error: "+er.getMessage());
							}
						} 
						else 
							if (DEBUG) Log.e(APP, "File "+myFile.getName()+" does not exist!");
						
						if (DEBUG) Log.i(APP, "shareImage: size="+myFile.length());
		            }
		       });
			}
			@Override
			public void onScreenCaptureFailed(String pFilePath,
					Exception pException) {
				activity.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		            	
		            	addMessage("Screenshot failed!");
		            	if (DEBUG) Log.e(APP, "Screenshot failed! "+pException.getMessage());
		            }
		        });		
			}
		});
		attachChild(mCapture);
	}
	
	/**
	 * Builds the end HUD: the game-over panel and text, a new-highscore banner when the score
	 * beats the stored one, and a share button, then starts a timer that drops the panel from the
	 * top to mid-screen.
	 */
	private void createEndHUD() {
		
		final float X = MAXX/8.0f;
		final float Y = MAXX/8.0f;
		
		endHUD = new HUD();
		
		sEndShadow = new Sprite(resources.get().HALFX, resources.get().HALFY, X*6, Y*6, resources.get().itrGameOver, vbom);
		sEndShadow.setColor(Color.BLACK);
		sEndShadow.setAlpha(0.5f);
		endHUD.attachChild(sEndShadow);
		
		sEnd = new Sprite(resources.get().HALFX, 0, X*6, Y*6, resources.get().itrGameOver, vbom) {
			@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
    				final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Taps on the panel act only once input is open, and leave the game only after the
				// panel has arrived (iGameOver 2).
				if (pSceneTouchEvent.isActionUp() && iStatus == 1) {
					if (iGameOver > 1 )	back();			
					return true;
				}
				else return false;
			}
		};
		endHUD.attachChild(sEnd);
		registerTouchArea(sEnd);
		
		txtEnd = new Text(resources.get().HALFX, resources.get().HALFY, resources.get().fnt64, activity.getString(R.string.game_over), vbom);
		txtEnd.setColor(Color.BLACK);
		
		endHUD.attachChild(txtEnd);
		
		boolean bNewHS = false;
		int hs = resources.get().loadVar("highscore");
		// A new highscore stores score, level and a flag before anything is shown.
		if (iScore > hs) {
			bNewHS = true;
			resources.get().saveVar("highscore", iScore);
			resources.get().saveVar("highlevel", iLevel);
			resources.get().saveVar("new_highscore", 1);
			
			sNewHS = new Sprite(X*4, Y*5, X*6, Y*1.5f, resources.get().itrTile, vbom);
			sNewHS.setScaleCenter(X*3,Y*0.75f);
			sNewHS.setVisible(false);
			sNewHS.setZIndex(9);
			endHUD.attachChild(sNewHS);
			
			txtNewHS = new Text(0f, 0f, resources.get().fnt48, activity.getString(R.string.new_highscore), vbom) ;
			txtNewHS.setColor(Color.BLACK);
			txtNewHS.setPosition(MAXX/2f,Y*5);
			txtNewHS.setScaleCenter(txtNewHS.getWidth() / 2f, txtNewHS.getHeight()/2f);
			txtNewHS.setZIndex(10);
			txtNewHS.setVisible(false);
			endHUD.attachChild(txtNewHS);
			
		}
		
		sShare = new Sprite(X*1.5f, 0, X*5, Y, resources.get().itrBlue, vbom) {
			@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
    				final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				// Any touch on the button, not only finger-up, already switches its label to the
				// wait text.
				txtShare.setText(activity.getString(R.string.wait));
				txtShare.setPosition(MAXX/2f-txtShare.getWidth()/2f,txtShare.getY());
				
				if (pSceneTouchEvent.isActionUp() && iStatus == 1) {
					
					sShare.setVisible(false);
					camera.setHUD(null);
					startShare();
					return true;
				}
				else return false;
			}
		};
		sShare.setScaleCenter(X*2.5f,Y/2f);
		
		endHUD.attachChild(sShare);
		registerTouchArea(sShare);
		
		txtShare = new Text(0f, 0f, resources.get().fnt48, "   "+activity.getString(R.string.txt_share_score)+"   ", vbom);
			txtShare.setPosition(MAXX/2f-txtShare.getWidth()/2f,0);
			txtShare.setScaleCenter(txtShare.getWidth()/2f,txtShare.getHeight()/2f);
		
		endHUD.attachChild(txtShare);
		
		endHUD.setVisible(true);
		
		sortChildren(true);
		
		final boolean bNew = bNewHS;
		
		engine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			
			float dist = 0.0f;
			float curY = MAXY;
			float limit = resources.get().HALFY;
			float size = 5.0f;
			int j = 0;
		 
			@Override
			public void onTimePassed(TimerHandler timerHandler) {
				
				// The panel drops by a fifth of the remaining distance per tick, at least SIZE /
				// 4, with the share button following below it.
				dist = (curY - limit) / 5.0f;
				if (dist < SIZE / 4.0f) dist = SIZE / 4.0f;
				
				if (curY < limit) { 
					if (j==0) {
						// The banner shrinks from scale 5 by 0.5 per tick; these steps are exact
						// in float, so after nine ticks it hits exactly 1.0, where sound and stars
						// play.
						if (bNew) {
							txtNewHS.setVisible(true);
							sNewHS.setVisible(true);
							sNewHS.setScale(size);
							txtNewHS.setScale(size);
							if (size == 1.0f) {
								j=1;
								playSound(SND_WIN);
								addParticles(0, MAXY, MAXX, MAXX / 4f, 8, 3, 5, endHUD, 1);
							} 
							size -= 0.5f;
						}
						else
							j = 1; 
					}
					// From arrival on, taps return to the menu; after 1000 more ticks the handler
					// removes itself.
					if (j > 0) {
						iGameOver = 2;
						iStatus = 1;
						if (j < 1000)
							j++;
						else 
							engine.unregisterUpdateHandler(timerHandler); 
					}
					
				}
				else {
					
					curY = curY - dist;
					sEnd.setPosition(resources.get().HALFX, curY);
					sEndShadow.setPosition(resources.get().HALFX + SIZE, curY - SIZE);
					txtEnd.setPosition(txtEnd.getX(), curY + SIZE);
					sShare.setPosition(resources.get().HALFX, curY - X * 2.0f);
					txtShare.setPosition(resources.get().HALFX, curY - X * 2.15f);
					sShare.setZIndex(10);
					txtShare.setZIndex(11);
				}
				timerHandler.reset();
			}
		}));
	}
	
	/**
	 * Stores the running game; after game over it returns at once, so the level 0 written then is
	 * not overwritten. The level goes through the shared store, the rest into the preferences
	 * named APP, committed before returning.
	 */
	public void saveState() {
		
		if (iGameOver > 0) return; 
		
		resources.get().saveVar("level", iLevel);
		
		SharedPreferences settings = activity.getApplicationContext()
	            .getSharedPreferences(APP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt("score", iScore);
		editor.putInt("nextTile", iNext);
		editor.putInt("cleared", iCleared);
		editor.putInt("bonus", iBonus);
		editor.putInt("bonus_alltime", iBonusAllTime);
		editor.putInt("cleared", iAllCleared);
		
		for (int i=2;i<MAX_FLOWERS;i++) {
			editor.putInt("flowers_"+i, flowers[i]);
		}
		
		for (int i=0;i<MAX_NEXT;i++) {
			editor.putInt("next_"+i, next[i]);
			editor.putInt("next2_"+i, next2[i]);
		}
		
		for (int i=0;i<MAX_MAP;i++) {
			for (int j=0;j<MAX_MAP;j++) {
				editor.putInt("map_"+i+"_"+j, map[i][j]);
				editor.putInt("map2_"+i+"_"+j, map2[i][j]);
			}
		}
		
		editor.commit();
		if (DEBUG) Log.i(APP, "saveState done, level="+iLevel);
		
	}
	/**
	 * Loads the lifetime counters, then returns 0 when no game is stored (level 0, also written at
	 * game over); returns 1 after loading score, queue and board. Keys must match those written
	 * in saveState.
	 */
	private int restoreState() {
		
		// The lifetime counters carry over into a new game as well.
		iBonusAllTime = resources.get().loadVar("bonus_alltime");
		iAllCleared = resources.get().loadVar("cleared");
		for (int i=2;i<MAX_FLOWERS;i++) {
			flowers[i] = resources.get().loadVar("flowers_"+i);
		}
		iLevel = resources.get().loadVar("level");
		if (iLevel == 0) { 
			if (DEBUG) Log.i(APP, "new start");
			return 0;
		}
		iScore = resources.get().loadVar("score");
		// One below the score, so the timer's first tick shows the restored score.
		iScoreCounter = iScore - 1;
		iBonus = resources.get().loadVar("bonus");
		iNext = resources.get().loadVar("nextTile");
		// The queue length is recovered as one past the last entry holding a piece.
		iGameOver = resources.get().loadVar("game");
		
		for (int i=0;i<MAX_NEXT;i++) {
			next[i] = resources.get().loadVar("next_"+i);
			next2[i] = resources.get().loadVar("next2_"+i);
			if (next[i] > 0) {
				iMaxNext = i+1;
			}
		}
		for (int i=0;i<MAX_MAP;i++) {
			for (int j=0;j<MAX_MAP;j++) {
				map[i][j] = resources.get().loadVar("map_"+i+"_"+j);
				map2[i][j] = resources.get().loadVar("map2_"+i+"_"+j);
			}
		}
		
		if (DEBUG) Log.i(APP, "restoreState done, level="+iLevel);
		playSound(SND_START);

		return 1;
	}
	
	/**
	 * Shows one help panel that slides in from the right to the centre, at a fifth of the
	 * remaining distance per tick and at least SIZE; a tap or 70 ticks after arrival slides it
	 * out. A request while a panel is showing or leaving is dropped.
	 */
	private void helpMessage(final int hlp) {
		
		final float CSIZE = MAXX/8.0f;
		final float HALFY = MAXY/2.0f;
		String msg = "";
		if (iHelpShow > 0)
			return;
		iHelpShow = 1;
		
		sHelpShadow = new Sprite(MAXX + SIZE, HALFY - CSIZE - SIZE, CSIZE*6, CSIZE*2, resources.get().itrTile, vbom);
		sHelpShadow.setColor(Color.BLACK);
		sHelpShadow.setAlpha(0.5f);
		gameHUD.attachChild(sHelpShadow);
		
		sHelpBack = new Sprite(MAXX, HALFY - CSIZE, CSIZE*6, CSIZE*2, resources.get().itrTile, vbom) {
			@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
    				final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				if (pSceneTouchEvent.isActionUp() && iStatus == 1) {
					
					hideHelp();
					return true;
				}
				else return false;
			}
		};
		gameHUD.attachChild(sHelpBack);
		registerTouchArea(sHelpBack);
		
		switch (hlp) {
		case HLP_START:
			msg = activity.getString(R.string.hlp_flower);
			break;
		case HLP_BUTTERFLY:
			msg = activity.getString(R.string.hlp_butterfly);
			break;
		case HLP_SHOVEL:
			msg = activity.getString(R.string.hlp_shovel);
			break;
		case HLP_RED_SHOVEL:
			msg = activity.getString(R.string.hlp_red_shovel);
			break;
		case HLP_MULTIFLOWER:
			msg = activity.getString(R.string.hlp_multiflower);
			break;
		case HLP_CENTER:
			msg = activity.getString(R.string.hlp_outer);
			break;
		}
		
		txtHelp = new Text(MAXX, HALFY - CSIZE + SIZE, resources.get().fnt32, msg, vbom);
		txtHelp.setColor(Color.BLACK);
		gameHUD.attachChild(txtHelp);
		
		engine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			
			float dist = 0.0f;
			float x = MAXX/2.0f;
			float curY = sHelpBack.getY();
			float limit = x;
			int timer = 0;
		 
			@Override
			public void onTimePassed(TimerHandler timerHandler) {
				
				float cur = sHelpBack.getX();
				if (cur > limit) {
					dist = (cur - limit) / 5.0f;
					if (dist < SIZE) dist = SIZE;
					cur = sHelpBack.getX() - dist;
					sHelpBack.setPosition(cur, curY);
					sHelpShadow.setPosition(cur + SIZE, curY - SIZE);
					txtHelp.setPosition(cur, curY + SIZE);
				}
				else timer++;
				
				// Leaving also reopens input, which other steps may have closed.
				if (timer > 70 || iHelpShow == 2) {
					engine.unregisterUpdateHandler(timerHandler); 
					iStatus = 1;
					hideHelp();
				}
				else timerHandler.reset();
			}
		}));
	}

	/**
	 * Slides the help panel right by a fifth of the remaining distance, at least 2 * SIZE per
	 * tick, until it is past the right edge, then detaches it and allows the next help; only a
	 * panel in state 1 starts this, so one slide runs at a time.
	 */
	private void hideHelp() {
		
		if (iHelpShow != 1) return;
		final float CSIZE = MAXX/8.0f;
		iHelpShow = 2;
		
		engine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			
			float dist = 0.0f;
			float curY = sHelpBack.getY();
			float limit = MAXX + sHelpBack.getWidth() + SIZE;
			
			@Override
			public void onTimePassed(TimerHandler timerHandler) {
				
				float cur = sHelpBack.getX();
				dist = (limit - cur) / 5.0f;
				if (dist < SIZE*2) dist = SIZE*2;
				if (cur < limit) {
					cur = cur + dist;
					sHelpBack.setPosition(cur, curY);
					sHelpShadow.setPosition(cur + SIZE, curY + SIZE);
					txtHelp.setPosition(cur + CSIZE*3 - txtHelp.getWidth()/2, curY + SIZE);
					timerHandler.reset();
				}
				else {
					
					sHelpBack.detachSelf();
					sHelpShadow.detachSelf();
					txtHelp.detachSelf();
					engine.unregisterUpdateHandler(timerHandler); 
					iHelpShow = 0;
				}
				
			}
		}));
	}
	
	/**
	 * Unlocks the achievement for a finished level that equals one of the listed milestones;
	 * nextLevel calls it once per finished level.
	 */
	private void checkAchievements(int level) {
		if (level == 10) 
        	PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_10));
		if (level == 20) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_20));
		if (level == 25) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_25));
		if (level == 30) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_30));
		if (level == 35) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_35));
		if (level == 40) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_40));
		if (level == 45) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_45));
		if (level == 50) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_50));
		if (level == 60) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_60));
		if (level == 70) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_70));
		if (level == 80) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_80));
		if (level == 90) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_90));
		if (level == 100) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_100));
		
		if (level == 110) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_110));
		
		if (level == 120) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_120));
		
		if (level == 130) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_130));
		
		if (level == 140) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_140));
		
		if (level == 150) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_150));
		
		if (level == 160) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_160));
		
		if (level == 170) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_170));
		
		if (level == 180) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_180));
		
		if (level == 190) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_190));
		
		if (level == 200) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_level_200));
	}

	/**
	 * Unlocks the achievement whose games-played milestone equals the new count.
	 */
	private void checkAchPlayed(int pPlayed) {
		
		if (pPlayed == 10) 
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_played_10));	
		if (pPlayed == 20) 
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_played_20));	
		if (pPlayed == 30) 
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_played_30));	
		if (pPlayed == 40) 
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_played_40));	
		if (pPlayed == 50) 
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_played_50));	
		if (pPlayed == 100) 
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_played_100));	
	}

	/**
	 * Each counter rises by one before every call, so equality fires on the call where a color
	 * reaches 100 or 1000 matched flowers.
	 */
	private void checkAchFlowers() {
		
		if (flowers[COL_RED] == 100) 
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_100_flowers_red));
		if (flowers[COL_PINK] == 100)
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_100_flowers_pink));
		if (flowers[COL_ORANGE] == 100)
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_100_flowers_orange));
		if (flowers[COL_YELLOW] == 100)
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_100_flowers_yellow));
		if (flowers[COL_WHITE] == 100)
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_100_flowers_white));
		if (flowers[COL_LTBLUE] == 100)
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_100_flowers_ltblue));
		if (flowers[COL_BLUE] == 100)
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_100_flowers_blue));
		if (flowers[COL_VIOLET] == 100)
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_100_flowers_violet));
		
		if (flowers[COL_RED] == 1000) 
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_1000_flowers_red));
		if (flowers[COL_PINK] == 1000)
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_1000_flowers_pink));
		if (flowers[COL_ORANGE] == 1000)
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_1000_flowers_orange));
		if (flowers[COL_YELLOW] == 1000)
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_1000_flowers_yellow));
		if (flowers[COL_WHITE] == 1000)
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_1000_flowers_white));
		if (flowers[COL_LTBLUE] == 1000)
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_1000_flowers_ltblue));
		if (flowers[COL_BLUE] == 1000)
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_1000_flowers_blue));
		if (flowers[COL_VIOLET] == 1000)
			PlayGames.getAchievementsClient(activity)
				.unlock(activity.getString(R.string.ach_1000_flowers_violet));
	
	}
	
	/**
	 * Compared for equality, so an achievement unlocks on a call where the lifetime bonus count is
	 * exactly at its milestone.
	 */
	private void checkAchBonus() {
		if (iBonusAllTime == 10) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_bonus_10));
		if (iBonusAllTime == 100) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_bonus_100));
		if (iBonusAllTime == 500) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_bonus_500));
		if (iBonusAllTime == 1000) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_bonus_1000));
	}
	
	/**
	 * Unlocks on a call where the lifetime count of cleared boards is exactly at a milestone;
	 * checkConditions calls it right after each increment.
	 */
	private void checkAchCleared() {
		
		if (iAllCleared == 10) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_cleared_10));
		if (iAllCleared == 100) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_cleared_100));
		if (iAllCleared == 500) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_cleared_500));
		if (iAllCleared == 1000) 
			PlayGames.getAchievementsClient(activity)
            		.unlock(activity.getString(R.string.ach_cleared_1000));
	}
	
	/**
	 * Unlocks the no-bonus achievement when the game ended with no bonus earned.
	 */
	private void checkAchNoBonus() {
		
		if (iBonus == 0) 
			PlayGames.getAchievementsClient(activity)
        		.unlock(activity.getString(R.string.ach_no_bonus));
	}
	
	/**
	 * Unlocks the zero-score achievement when the game ended with no points.
	 */
	private void checkZeroScore() {
		
		if (iScore == 0) 
			PlayGames.getAchievementsClient(activity)
        		.unlock(activity.getString(R.string.ach_zero_score));
	}
	
	
	
}
