/*
 * Keeps the game's textures, fonts, sounds, screen measurements and saved integer settings in a
 * shared instance returned by get(). prepare must run first. It stores the engine, activity,
 * camera and managers, derives MAXX, MAXY, SIZE, HALFX and HALFY from the camera size, and writes
 * default settings on first start. Later calls use those stored references. loadSplash loads the
 * two splash textures. loadAll loads menu textures, fonts and two sounds. loadGameFiles loads the
 * level textures, SVG sprites sized from the screen width, and the level sounds. loadVar and
 * saveVar read and write ints in the SharedPreferences file named by APP.
 */
package com.quadenia.flowers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.extension.svg.SVGParser;
import org.andengine.extension.svg.exception.SVGParseException;
import org.andengine.extension.svg.opengl.texture.atlas.bitmap.SVGBitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class resources {

    public Engine engine;
    public Camera camera;
    public Activity activity;
    private static final String APP = main.APP;
    /**
     * Built when the class is first loaded, so the constructor (and its screenshot deletion) runs
     * on the first get() call. The constructor is public, so other instances can still be made.
     */
    private static final resources ME = new resources();
    public FontManager fontMan;
    public TextureManager texMan;
    private static final boolean DEBUG = main.DEBUG;
    public VertexBufferObjectManager vbom;
    public AssetManager assets;
    //splash screen
    public BitmapTextureAtlas btaLogo;
    public ITextureRegion itrLogo;
    //splash
    public BitmapTextureAtlas btaF, btaSplash;
    public ITextureRegion itrF, itrSplash;
    //background
    public BitmapTextureAtlas btaBG;
    public ITextureRegion itrBG;
    //menu
    public BitmapTextureAtlas btaTile, btaGreen, btaBlue, btaOn, btaOff;
    public ITextureRegion itrTile, itrGreen, itrBlue, itrOn, itrOff;
    public BitmapTextureAtlas btaCloud, btaWater, btaTitle, btaRate, btaCheck;
    public ITextureRegion itrCloud, itrWater, itrTitle, itrRate, itrCheck;
    //level
    public BitmapTextureAtlas btaRock, btaGrassTile, btaGrass[], btaFlower, btaButterfly, btaCenter, btaMulti;
    public ITextureRegion itrRock, itrGrassTile, itrGrass[], itrFlower, itrButterfly, itrCenter, itrMulti;
    /**
     * Divisor for the cell size in loadGameFiles: a row of MAX_MAP cells fits between two
     * SIZE-wide margins.
     */
    private final int MAX_MAP = 7;
    /**
     * Zero until prepare copies the camera size; sizes derived from these before then come out as
     * zero.
     */
    public float MAXX = 0, MAXY = 0;
    /**
     * SIZE is one 48th of the screen width. For a 720-wide camera it is 15, HALFX is 360, and a
     * 1280-high camera gives HALFY 640.
     */
    public float SIZE = 0, HALFX, HALFY;
    /**
     * Grass types are numbered from 1, so the grass arrays are one longer than this count.
     */
    int MAX_GRASSTYPE = 4;
    //levels
    public BitmapTextureAtlas btaShovelGreen, btaShovelRed;
    public ITextureRegion itrShovelGreen, itrShovelRed;
    public BitmapTextureAtlas btaStar, btaConfetti, btaFinish, btaGameOver;
    public ITextureRegion itrStar, itrConfetti, itrFinish, itrGameOver;
    //fonts
    public Font fnt24, fnt32, fnt48, fnt64, fnt90;
    //sounds
    public Sound sndClear, sndClick, sndFade, sndLose, sndPlant, sndRain, sndStart, sndWin;
    /**
     * Fixed once in the constructor from the external storage directory.
     */
    public final String sScreenshot;

    public static resources get() {
        return ME;
    }

    public resources() {
        // Slots 1..MAX_GRASSTYPE hold grass1.png..grass4.png; slot 0 is never filled and stays
        // null.
        btaGrass = new BitmapTextureAtlas[MAX_GRASSTYPE + 1];
        itrGrass = new ITextureRegion[MAX_GRASSTYPE + 1];
        sScreenshot = Environment.getExternalStorageDirectory() + "/screen.png";
        // Removes any screen.png left on external storage as soon as the shared instance is
        // created.
        deleteScreenshot();
    }

    public void prepare(Engine _engine, Activity _activity, Camera _camera, VertexBufferObjectManager _vbom,
                        TextureManager _texman, FontManager _fontman, AssetManager _assets) {

        resources.get().engine = _engine;
        resources.get().activity = _activity;
        resources.get().camera = _camera;
        resources.get().vbom = _vbom;
        resources.get().texMan = _texman;
        resources.get().fontMan = _fontman;
        resources.get().assets = _assets;
        // Every size and font height in this class is derived from these two values, so loading
        // methods must run after prepare.
        MAXX = _camera.getWidth();
        MAXY = _camera.getHeight();
        SIZE = MAXX / 48;
        HALFX = MAXX / 2;
        HALFY = MAXY / 2;
        // load base vars
        if (loadVar("base_vars") == 0) {
            if (DEBUG) Log.i(APP, "save base vars");
            saveVar("base_vars", 1);
            // save base vars
            saveVar("highscore", 0);
            saveVar("level", 0);
            saveVar("sounds", 1);
            saveVar("help", 1);
        }
    }

    /**
     * Inclusive at both ends. For getRandom(1, 4), Math.random() in [0,1) times 4 gives [0,4);
     * adding 1 gives [1,5); the int cast truncates this to 1, 2, 3 or 4.
     */
    public int getRandom(int _low, int _high) {
        return (int) (Math.random() * (_high - _low + 1) + _low);
    }

    /**
     * Needs activity, so it only works after prepare. An unknown key reads as 0.
     */
    public int loadVar(String _name) {
        return activity.getApplicationContext().getSharedPreferences(APP, 0).getInt(_name, 0);
    }

    public void saveVar(String _name, int _value) {
        // Same preferences file that loadVar reads, so a saved value is visible to the next
        // loadVar.
        SharedPreferences pref = activity.getApplicationContext().getSharedPreferences(APP, 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(_name, _value);
        // commit writes synchronously; its success flag is not checked.
        editor.commit();
    }

    /**
     * Needs texMan and activity from prepare. The splash scene's constructor reads itrSplash and
     * itrF, so this must run before that scene is built.
     */
    public void loadSplash() {
        // The 500x215 atlas matches jpsoft.png, which the splash scene draws at the same 500:215
        // aspect ratio.
        btaSplash = new BitmapTextureAtlas(texMan, 500, 215, TextureOptions.DEFAULT);
        itrSplash = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaSplash, activity, "jpsoft.png", 0, 0);
        btaSplash.load();

        btaF = new BitmapTextureAtlas(texMan, 100, 100, TextureOptions.DEFAULT);
        itrF = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaF, activity, "mflower100.png", 0, 0);
        btaF.load();
    }

    /**
     * Fonts need SIZE and MAXX, so this must follow prepare.
     */
    public void loadAll() {
        loadFiles();
        loadFonts();
        loadMenuSounds();
    }

    /**
     * Only the rain and click sounds; loadSounds later creates a new rain sound and replaces
     * sndRain.
     */
    private void loadMenuSounds() {

        SoundManager snd = engine.getSoundManager();
        // A single try block: if rain.ogg fails, click.mp3 is not attempted, and sndClick keeps
        // its earlier value (null on first load).
        try {
            sndRain = SoundFactory.createSoundFromAsset(snd, activity, "sounds/rain.ogg");
            sndClick = SoundFactory.createSoundFromAsset(snd, activity, "sounds/click.mp3");
        } catch (IOException e) {
            Log.e(APP, "loadMenuSounds error: " + e.getMessage());
            e.printStackTrace();
        }


    }

    public void loadSounds() {

        SoundManager snd = engine.getSoundManager();
        // If any file throws, the sounds after it in this list are not created and keep their
        // previous values.
        try {
            sndClear = SoundFactory.createSoundFromAsset(snd, activity, "sounds/cleared.mp3");
            sndFade = SoundFactory.createSoundFromAsset(snd, activity, "sounds/fade.ogg");
            sndLose = SoundFactory.createSoundFromAsset(snd, activity, "sounds/lose.ogg");
            sndPlant = SoundFactory.createSoundFromAsset(snd, activity, "sounds/plant.ogg");
            sndRain = SoundFactory.createSoundFromAsset(snd, activity, "sounds/rain.ogg");
            sndStart = SoundFactory.createSoundFromAsset(snd, activity, "sounds/start.ogg");
            sndWin = SoundFactory.createSoundFromAsset(snd, activity, "sounds/win.ogg");
        } catch (IOException e) {
            Log.e(APP, "loadsounds error: " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Each atlas holds one image placed at 0,0 and is sized to fit it; load() hands the atlas to
     * the texture manager so the region can be drawn.
     */
    public void loadFiles() {

        btaLogo = new BitmapTextureAtlas(texMan, 500, 215);
        itrLogo = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaLogo, activity, "jpsoft.png", 0, 0);
        btaLogo.load();

        //background
        btaBG = new BitmapTextureAtlas(texMan, 800, 1280);
        itrBG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaBG, activity, "bg.png", 0, 0);
        btaBG.load();

        btaGreen = new BitmapTextureAtlas(texMan, 768, 1280);
        itrGreen = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaGreen, activity, "greenback.png", 0, 0);
        btaGreen.load();

        // main
        btaTile = new BitmapTextureAtlas(texMan, 500, 250);
        itrTile = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaTile, activity, "button.png", 0, 0);
        btaTile.load();
        btaBlue = new BitmapTextureAtlas(texMan, 500, 250);
        itrBlue = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaBlue, activity, "button_blue.png", 0, 0);
        btaBlue.load();
        btaOff = new BitmapTextureAtlas(texMan, 96, 96);
        itrOff = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaOff, activity, "off.png", 0, 0);
        btaOff.load();
        btaOn = new BitmapTextureAtlas(texMan, 96, 96);
        itrOn = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaOn, activity, "on.png", 0, 0);
        btaOn.load();

        btaCloud = new BitmapTextureAtlas(texMan, 200, 140);
        itrCloud = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaCloud, activity, "cloud.png", 0, 0);
        btaCloud.load();
        btaWater = new BitmapTextureAtlas(texMan, 50, 70);
        itrWater = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaWater, activity, "water.png", 0, 0);
        btaWater.load();
        btaRate = new BitmapTextureAtlas(texMan, 200, 200);
        itrRate = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaRate, activity, "rate.png", 0, 0);
        btaRate.load();

        btaCheck = new BitmapTextureAtlas(texMan, 200, 150);
        itrCheck = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaCheck, activity, "other_games.png", 0, 0);
        btaCheck.load();

        // grass
        for (int i = 0; i < MAX_GRASSTYPE; ++i) {
            btaGrass[i + 1] = new BitmapTextureAtlas(texMan, 50, 200);
            itrGrass[i + 1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaGrass[i + 1], activity, "grass" + (i + 1) + ".png", 0, 0);
            btaGrass[i + 1].load();
        }

    }

    /**
     * Level sounds are loaded first, so a missing sound file does not stop the textures below from
     * loading.
     */
    public void loadGameFiles() {
        //level
        loadSounds();

        btaRock = new BitmapTextureAtlas(texMan, 100, 100);
        itrRock = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaRock, activity, "rock.png", 0, 0);
        btaRock.load();
        btaGrassTile = new BitmapTextureAtlas(texMan, 100, 100);
        itrGrassTile = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaGrassTile, activity, "grasstile.png", 0, 0);
        btaGrassTile.load();

        // Cell size for one map square. With MAXX 720 and SIZE 15: (720 - 30) / 7 = 98.57, cast to
        // 98 px for each SVG bitmap below.
        float boxSize = ((MAXX - SIZE * 2) / MAX_MAP);

        try {
            // An atlas of MAXX x MAXX, large enough to hold one 98-px rasterised SVG in the
            // example.
            BuildableBitmapTextureAtlas flowerAtlas = new BuildableBitmapTextureAtlas(texMan, (int) MAXX, (int) MAXX);
            itrFlower = SVGBitmapTextureAtlasTextureRegionFactory.createFromSVG(flowerAtlas, SVGParser.parseSVGFromAsset(assets, "flower.svg"), (int) boxSize, (int) boxSize);

            // build must come before load, because it places the queued SVG source into the atlas;
            // the three zeros set no spacing or padding.
            flowerAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            flowerAtlas.load();

            BuildableBitmapTextureAtlas butterflyAtlas = new BuildableBitmapTextureAtlas(texMan, (int) MAXX, (int) MAXX);
            itrButterfly = SVGBitmapTextureAtlasTextureRegionFactory.createFromSVG(butterflyAtlas, SVGParser.parseSVGFromAsset(assets, "butterfly.svg"), (int) boxSize, (int) boxSize);

            butterflyAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            butterflyAtlas.load();

            BuildableBitmapTextureAtlas centerAtlas = new BuildableBitmapTextureAtlas(texMan, (int) MAXX, (int) MAXX);
            itrCenter = SVGBitmapTextureAtlasTextureRegionFactory.createFromSVG(centerAtlas, SVGParser.parseSVGFromAsset(assets, "center.svg"), (int) boxSize, (int) boxSize);

            centerAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            centerAtlas.load();

            BuildableBitmapTextureAtlas multiAtlas = new BuildableBitmapTextureAtlas(texMan, (int) MAXX, (int) MAXX);
            itrMulti = SVGBitmapTextureAtlasTextureRegionFactory.createFromSVG(multiAtlas, SVGParser.parseSVGFromAsset(assets, "multi.svg"), (int) boxSize, (int) boxSize);

            multiAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            multiAtlas.load();

            BuildableBitmapTextureAtlas titleAtlas = new BuildableBitmapTextureAtlas(texMan, (int) MAXX, (int) MAXX);
            // Rasterises multi.svg again for the title, at a different size: (int) MAXX / 6, so
            // 720 gives 120 px square.
            itrTitle = SVGBitmapTextureAtlasTextureRegionFactory.createFromSVG(titleAtlas, SVGParser.parseSVGFromAsset(assets, "multi.svg"), (int) MAXX / 6, (int) MAXX / 6);

            titleAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            titleAtlas.load();

        } catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
            e.printStackTrace();
        } catch (SVGParseException e) {
            Log.i("error", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

        btaShovelGreen = new BitmapTextureAtlas(texMan, 500, 500);
        itrShovelGreen = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaShovelGreen, activity, "shovel.png", 0, 0);
        btaShovelGreen.load();
        btaShovelRed = new BitmapTextureAtlas(texMan, 500, 500);
        itrShovelRed = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaShovelRed, activity, "shovel_red.png", 0, 0);
        btaShovelRed.load();
        btaStar = new BitmapTextureAtlas(texMan, 48, 48);
        itrStar = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaStar, activity, "star.png", 0, 0);
        btaStar.load();
        btaConfetti = new BitmapTextureAtlas(texMan, 26, 48);
        itrConfetti = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaConfetti, activity, "confetti.png", 0, 0);
        btaConfetti.load();

        btaFinish = new BitmapTextureAtlas(texMan, 500, 500);
        itrFinish = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaFinish, activity, "finish.png", 0, 0);
        btaFinish.load();
        btaGameOver = new BitmapTextureAtlas(texMan, 500, 500);
        itrGameOver = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaGameOver, activity, "game_over.png", 0, 0);
        btaGameOver.load();

    }

    /**
     * Five sizes from one TTF, scaled from SIZE by 1.5, 2, 3, 4 and 5. With SIZE 15 these are
     * 22.5, 30, 45, 60 and 75. Each font gets its own MAXX-square texture.
     */
    public void loadFonts() {
        fnt24 = FontFactory.createFromAsset(fontMan, texMan, (int) MAXX, (int) MAXX, assets, "font/ArchitectsDaughter.ttf", SIZE * 1.5f, true, Color.WHITE);
        fnt24.load();
        fnt32 = FontFactory.createFromAsset(fontMan, texMan, (int) MAXX, (int) MAXX, assets, "font/ArchitectsDaughter.ttf", SIZE * 2, true, Color.WHITE);
        fnt32.load();
        fnt48 = FontFactory.createFromAsset(fontMan, texMan, (int) MAXX, (int) MAXX, assets, "font/ArchitectsDaughter.ttf", SIZE * 3, true, Color.WHITE);
        fnt48.load();
        fnt64 = FontFactory.createFromAsset(fontMan, texMan, (int) MAXX, (int) MAXX, assets, "font/ArchitectsDaughter.ttf", SIZE * 4, true, Color.WHITE);
        fnt64.load();
        fnt90 = FontFactory.createFromAsset(fontMan, texMan, (int) MAXX, (int) MAXX, assets, "font/ArchitectsDaughter.ttf", SIZE * 5, true, Color.WHITE);
        fnt90.load();
    }

    /**
     * Called from the constructor; a failed delete is only logged.
     */
    private void deleteScreenshot() {
        File f = new File(sScreenshot);
        if (f.exists())
            if (!f.delete())
                Log.e(APP, "Deleting file failed: " + f.getAbsolutePath());
            else Log.i(APP, "screenshot deleted");
    }

}
