/*
 * Builds a credits screen on one scene: a full-screen background, the app title with a header
 * icon, a credits heading, and the credits text over a green panel with a drop shadow. Sizes,
 * fonts, textures and the activity all come from the resources.get() singleton, which must be
 * filled before this is constructed. back() resets the menu scene and switches to it.
 */
package com.quadenia.flowers;

import android.app.Activity;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.adt.color.Color;

public class credits extends Scene {
    private Activity activity;
    private float MAXX = resources.get().MAXX;
    private float MAXY = resources.get().MAXY;
    private float SIZE = resources.get().SIZE;
    private Sprite sGreenBack;
    private Sprite sHeader;

    public credits() {
        // CY is one eighth of the screen width and sets the header layout; with MAXX 800, CY is
        // 100, so the icon is 150 by 150 and sits 300 left of the title.
        float CY = this.MAXX / 8.0f;
        this.activity = resources.get().activity;
        setBG();
        Text title = new Text(0.0f, 0.0f, resources.get().fnt64, this.activity.getString(R.string.app_name), resources.get().vbom);
        title.setPosition(resources.get().HALFX, resources.get().MAXY - title.getHeight());
        title.setColor(Color.WHITE);
        attachChild(title);
        this.sHeader = new Sprite(title.getX() - (3.0f * CY), this.MAXY - CY, CY * 1.5f, CY * 1.5f, resources.get().itrTitle, resources.get().vbom);
        attachChild(this.sHeader);
        Text credits = new Text(0.0f, 0.0f, resources.get().fnt48, this.activity.getString(R.string.hdr_credits), resources.get().vbom);
        credits.setPosition(resources.get().HALFX, this.MAXY - (2.0f * CY));
        attachChild(credits);
        this.sGreenBack = new Sprite(4.0f * CY, credits.getY() - (4.5f * CY), 6.0f * CY, 8.0f * CY, resources.get().itrGreen, resources.get().vbom);
        attachChild(this.sGreenBack);
        // Each "- " gets a line break before it, so "a - b" becomes "a \n- b" and every dash item
        // starts its own line.
        String lines = this.activity.getString(R.string.credits).replace("- ", "\n- ");
        // Shadow text, drawn offset and half transparent below the actual text
        Text shadow = new Text(resources.get().HALFX + (this.SIZE / 4.0f), resources.get().HALFY - (this.SIZE / 4.0f), resources.get().fnt32, lines, resources.get().vbom);
        shadow.setColor(Color.BLACK);
        shadow.setAlpha(0.5f);
        attachChild(shadow);
        // Moving back by SIZE/4 on both axes puts the real text at screen center, with the shadow
        // SIZE/4 to the right and below.
        Text text = new Text(shadow.getX() - (this.SIZE / 4.0f), shadow.getY() + (this.SIZE / 4.0f), resources.get().fnt32, lines, resources.get().vbom);
        attachChild(text);
        // The panel is resized only after the text exists, because its size comes from the
        // measured text plus SIZE padding on each side.
        this.sGreenBack.setSize(shadow.getWidth() + (this.SIZE * 2.0f), shadow.getHeight() + (this.SIZE * 2.0f));
        this.sGreenBack.setPosition(resources.get().HALFX, resources.get().HALFY);
    }

    @Override
    public void back() {
        scenes.menuscene.reset();
        scenes.get().setScene(scenes.menuscene);
    }

    private void setBG() {
        Sprite bgSprite = new Sprite(resources.get().HALFX, resources.get().HALFY, this.MAXX, this.MAXY, resources.get().itrBG, resources.get().vbom);
        setBackground(new SpriteBackground(bgSprite));
    }
}
