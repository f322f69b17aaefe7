/*
 * Builds and runs the game's main menu scene: eight tile buttons with labels and drop shadows, a
 * drifting cloud, a shuttling airship, and toggle icons for sound and help. The constructor lays
 * everything out, starts a 0.1 s sky timer and finally calls reset(), which reloads saved settings
 * and the high score and sets iStatus to 1 so taps count. A tap shrinks its button over a few
 * frames and then calls menuAction, which sets iStatus to 2 and runs the item; most items end with
 * reset() to redraw state and re-enable taps. The Play Games sign-in state, held in iLogged,
 * decides whether the sign-in item or the achievements and leaderboard items are shown.
 */
package com.quadenia.flowers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnSuccessListener;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class menu extends Scene {
	public static final int MAX_GRASS=100;

	private Activity activity;
	private Engine engine;

	/**
	 * 0 while the constructor runs, 1 when buttons accept taps, 2 after menuAction has started an
	 * item and until reset() or the start-game timer sets it back to 1.
	 */
	private int iStatus;

	private float MAXX,MAXY;
	private float SIZE;

	/**
	 * Menu items are numbered 1 to MAX_MENU, so each array below has one extra slot and index 0 is
	 * never filled.
	 */
	private final int MAX_MENU=8;
	private Sprite[]sMenu=new Sprite[MAX_MENU+1];
	private Text[]txtMenu=new Text[MAX_MENU+1];
	private Text[]txtMenuShd=new Text[MAX_MENU+1];
	/**
	 * The last menu item; it clears the saved high score only on a second consecutive tap.
	 */
	private final int M_RESET=8;
	private static final String APP=main.APP;

	private int iScore;

	private int iLevel;

	/**
	 * 1 after the sign-in check reports an authenticated player, 0 otherwise; only setPlayButtons
	 * reads it.
	 */
	private int iLogged=0;

	/**
	 * Loaded from the saved "sounds" value by reset(); playSound may force it to 0 in memory until
	 * the next reset().
	 */
	private int iSounds;

	private int iHelp;

	/**
	 * Counts taps on the reset item: 1 means the confirmation text is showing and the next tap
	 * clears the scores.
	 */
	private int iReset=0;

	private boolean bNewHS=false;


	/**
	 * Per-tick horizontal steps: addCloud for the cloud, addAirship for the airship's current
	 * signed speed, and addAirOrig for the airship's top speed.
	 */
	private float addCloud,addAirOrig,addAirship;

	private Sprite sCloud;

	/**
	 * Set to 10 by rain() and counted down once per sky tick.
	 */
	private int iRain;

	private Sprite sHeader;

	private Text txtVersion;

	private Sprite sLogo;

	private Sprite sAirship;
	private Text txtHS;
	private Sprite sSndOff;

	private Sprite sSndOn;

	private Sprite sHelpOff;

	private Sprite sHelpOn;

	private Text txtWait;
	private Color col_green=new Color(0,0.6f,0);

	private Sprite sRate;
	/**
	 * How many times this menu has been built before, read from the saved "times" value.
	 */
	private int iTimes;
	public menu()
	{
		activity=resources.get().activity;
		engine=resources.get().engine;

		iStatus=0;

		MAXX=resources.get().MAXX;
		MAXY=resources.get().MAXY;
		SIZE=resources.get().SIZE;
		// Layout units: with MAXX 800 and MAXY 1280, CSIZE is 100 (a column) and CSIZEY is 64 (a
		// row, since the height is split into MAX_MENU+12 = 20 parts).
		final float CSIZE=MAXX/(MAX_MENU);
		final float CSIZEY=MAXY/(MAX_MENU+12);
		// Speeds scale with SIZE but have floors: with SIZE 24, addCloud is 3 and addAirOrig is 4,
		// while with SIZE 6 they become 1 and 2.
		addCloud=SIZE/(MAX_MENU);
		addAirOrig=SIZE/(MAX_MENU-2);
		if(addAirOrig<2)addAirOrig=2;
		addAirship=addAirOrig;
		if(addCloud<1)addCloud=1;

		setBG();
		// The cloud is created just off the left edge; resetCloud below moves it to its real start
		// point.
		sCloud=new Sprite(-MAXX/4,CSIZE*2,CSIZE*2,CSIZE*2*14/20,resources.get().itrCloud,resources.get().vbom);
		
		// Starts an asynchronous authentication check; its listener updates iLogged and the button
		// set whenever it answers.
		loginToPlay(new View(activity.getBaseContext()));

		attachChild(sCloud);
		resetCloud();
		iRain=0;

		Text txt=new Text(0,0,resources.get().fnt64,activity.getString(R.string.app_name),
				resources.get().vbom);
		// The title is centred horizontally and placed one text height below the top edge.
		txt.setPosition(resources.get().HALFX,resources.get().MAXY-txt.getHeight());
		txt.setColor(Color.WHITE);
		attachChild(txt);

		sHeader=new Sprite(txt.getX()-CSIZE*3,MAXY-CSIZE,CSIZE*1.5f,CSIZE*1.5f,
				resources.get().itrTitle,resources.get().vbom);
		attachChild(sHeader);

		txtVersion=new Text(0,0,resources.get().fnt48,activity.getString(R.string.app_version),
				resources.get().vbom);
		txtVersion.setScale(1.0f);
        txtVersion.setAlpha(0.8f);
		txtVersion.setPosition(MAXX-txtVersion.getWidth()-SIZE,MAXY-SIZE*2);
		attachChild(txtVersion);

		sLogo=new Sprite(0,0,resources.get().itrLogo,resources.get().vbom){
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent,
					 float touchAreaLocalX, float touchAreaLocalY){
		        // Acts only on release; on any other touch event it returns false so the event is
		        // not consumed.
		        if(touchEvent.isActionUp()) {
                	final String developerId = "ExampleStudio";

                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=" + developerId));
                    activity.startActivity(intent);
		            return true;
		        }else{
		        	return false;
		        }
		    }
		};
		sLogo.setSize(CSIZE*2,CSIZE*2*0.43f);
		sLogo.setPosition(resources.get().HALFX,sHeader.getY()-CSIZEY*2);
		attachChild(sLogo);
		sLogo.setVisible(true);
		registerTouchArea(sLogo);

		// Starts near the right edge just below the logo; moveAirship later keeps it between
		// five-eighths of the width and the right edge.
		sAirship=new Sprite(MAXX-SIZE*8,sLogo.getY()-SIZE,CSIZE*2,CSIZE*1.5f,
				resources.get().itrCheck,resources.get().vbom){
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent,
					 float touchAreaLocalX, float touchAreaLocalY){
		        if(touchEvent.isActionUp()) {
                	final String developerId = "ExampleStudio";

                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=" + developerId));
                    activity.startActivity(intent);
		            return true;
		        }else{
		        	return false;
		        }
		    }
		};
		// Scales around the sprite's centre (half of its CSIZE*2 by CSIZE*1.5 size), so the squash
		// in moveAirship stays in place.
		sAirship.setScaleCenter(CSIZE,CSIZE*0.75f);
		registerTouchArea(sAirship);
		attachChild(sAirship);
		startSkyTimer();

		// Buttons stack downward from four rows below the header; add holds the centre y of the
		// next button.
		float add=sHeader.getY()-CSIZEY*4;
		for(int i=1;i<=MAX_MENU;i++){
			final int menuId=i;
			sMenu[i]=new Sprite(resources.get().HALFX,add,CSIZE*4,CSIZEY*1.25f,
					resources.get().itrTile,resources.get().vbom){
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent, 
					 float touchAreaLocalX, float touchAreaLocalY)
	        {
	            // Touches are ignored unless iStatus is 1. menuAction sets it to 2, and only
	            // reset() or the start-game timer set it back to 1. A release on a button that is
	            // still shrinking is ignored too, so a double tap acts once.
	            if(iStatus!=1)return false;
	        	if(touchEvent.isActionUp() && sMenu[menuId].getScaleX()>=1f) {
		            registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback()
		            {                      
		                float last;
						@Override
		                public void onTimePassed(TimerHandler pTimerHandler)
		                {
		                    // Each 0.01 s tick cuts the scale by 0.034: 1 to 0.966, then 0.932,
		                    // then 0.898; the fourth tick sees a value below 0.9 and runs the
		                    // action, so a tap gives a brief press animation first.
		                    last=sMenu[menuId].getScaleX();
		                	if(last< 0.9f){
			                	menuAction(menuId);     				
			                	unregisterUpdateHandler(pTimerHandler);
		                	}else{
		                		last-=0.034f;
			                	sMenu[menuId].setScale(last);
	                            pTimerHandler.reset();
		                	}
		                }
		            }));//TimerHandler
		            return true;
	        	}else{
	        		return false;
	        	}
	        }
			};
			
			// The start button is taller (1.5 rows instead of 1.25); since the step below uses
			// getHeight, the buttons under it move down to match.
			if(i==1)sMenu[i].setHeight(CSIZEY*1.5f);
			attachChild(sMenu[i]);
			// Centre of a CSIZE*4 by CSIZEY*1.25 tile, so a pressed button shrinks toward its
			// middle.
			sMenu[i].setScaleCenter(CSIZE*2,CSIZEY*0.75f);
			registerTouchArea(sMenu[i]);
			// Labels come from string resources named menu_1 to menu_8, looked up by name, so each
			// one must exist.
			final String s=activity.getString(activity.getResources().getIdentifier("menu_"+i, "string",
					activity.getPackageName()));
			txtMenuShd[i]=new Text(0,0,resources.get().fnt32,s,
					resources.get().vbom);
			txtMenuShd[i].setColor(Color.BLACK);
			txtMenuShd[i].setAlpha(0.5f);
			txtMenuShd[i].setScale(1.1f);
			attachChild(txtMenuShd[i]);
			
			txtMenu[i]=new Text(0,0,resources.get().fnt32,s,
					resources.get().vbom);
			txtMenu[i].setPosition(MAXX/2,add+CSIZEY/6);
			txtMenu[i].setScale(1.1f);
			attachChild(txtMenu[i]);
			
			// The shadow sits a quarter SIZE to the right of and below its label.
			txtMenuShd[i].setPosition(txtMenu[i].getX()+SIZE/4,txtMenu[i].getY()-SIZE/4);
			
			// Example with CSIZEY 64 and SIZE 24: the first step is 96 plus about 8.7, and each
			// later step is 80 plus about 8.7.
			add-=sMenu[i].getHeight()+SIZE/2.75f;
		}

		// The buttons follow iLogged as it is at this moment; the sign-in listener sets them again
		// once it answers.
		setPlayButtons();
		
		// The long initial string sets how many characters this Text can hold when reset() later
		// writes the score and level into it.
		txtHS=new Text(resources.get().HALFX,add,resources.get().fnt32,activity.getString(R.string.highscore)+"1234567890123456789",
				resources.get().vbom);
		txtHS.setColor(Color.BLACK);
		attachChild(txtHS);

		// The sound and help on/off icons sit on the rows of items 5 and 6, one on top of the
		// other; reset() shows only the one matching the saved setting.
		sSndOff=new Sprite(SIZE/2+CSIZE*2.3f,sMenu[5].getY(),CSIZEY,CSIZEY,
				resources.get().itrOff,resources.get().vbom);
		attachChild(sSndOff);
		sSndOn=new Sprite(SIZE/2+CSIZE*2.3f,sMenu[5].getY(),CSIZEY,CSIZEY,
				resources.get().itrOn,resources.get().vbom);
		attachChild(sSndOn);

		sHelpOff=new Sprite(SIZE/2+CSIZE*2.3f,sMenu[6].getY(),CSIZEY,CSIZEY,
				resources.get().itrOff,resources.get().vbom);
		attachChild(sHelpOff);
		sHelpOn=new Sprite(SIZE/2+CSIZE*2.3f,sMenu[6].getY(),CSIZEY,CSIZEY,
				resources.get().itrOn,resources.get().vbom);
		attachChild(sHelpOn);
		
		txtWait=new Text(0,0,resources.get().fnt64,activity.getString(R.string.wait),
				resources.get().vbom);
		txtWait.setPosition(MAXX/2,MAXY/2-txtWait.getHeight()/2);
		txtWait.setVisible(false);
		txtWait.setColor(Color.BLACK);
		attachChild(txtWait);

		// Placed above the start button; a release opens the store details page through an
		// ACTION_VIEW intent.
		sRate=new Sprite(CSIZE,sMenu[1].getY()+CSIZE/1.5f,CSIZE*2,CSIZE*2,
				resources.get().itrRate,resources.get().vbom){
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent,
					final float touchAreaLocalX, final float touchAreaLocalY){
		        if(touchEvent.isActionUp()) {
		            final String packageName = "com.example.flowers";
		            Intent intent = new Intent(Intent.ACTION_VIEW,
		                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
		            activity.startActivity(intent);
		            return true;
		        }else{
		        	return false;
		        }
		    }
		};
		registerTouchArea(sRate);
		attachChild(sRate);
		
		// The rate icon stays hidden while fewer than three earlier builds were counted; for
		// example a stored 2 hides it and saves 3, so the next build shows it.
		iTimes=resources.get().loadVar("times");
		if(iTimes<3){
			sRate.setVisible(false);
		}
		resources.get().saveVar("times",iTimes+1);
		
		// Runs last because it uses the score text, the toggle icons and every button created
		// above, and it enables taps by setting iStatus to 1.
		reset();

		// The splash scene is detached once the menu is fully built.
		scenes.splashscene.detachSelf();
	}
	/**
	 * Checks the current Play Games session without a prompt, stores the outcome in iLogged,
	 * refreshes the sign-in related buttons and reports the outcome in a toast.
	 */
	private void loginToPlay(View view)
	    {
	        PlayGames.getGamesSignInClient(activity).isAuthenticated().addOnCompleteListener(task -> {
	            if (task.isSuccessful() && task.getResult().isAuthenticated())
	            {

	                Toast.makeText(view.getContext(), "Google Play Games login success", Toast.LENGTH_SHORT).show();

	                iLogged=1;
	                setPlayButtons();

	            } else
	            {

	                iLogged=0;
	                setPlayButtons();

	                // a failed task has no result, report its exception instead
	                String sResult=task.isSuccessful()
	                        ? String.valueOf(task.getResult())+" "+task.getResult().isAuthenticated()
	                        : String.valueOf(task.getException());
	                Toast.makeText(view.getContext(), "Google Play Games login problem: " +
	                        sResult, Toast.LENGTH_SHORT).show();
	                Log.e("error", "gamesSignIn: " + sResult );

	            }
	        });

	    }
	/**
	 * Signed in, item 2 (sign-in) is hidden and items 3 and 4 (achievements and leaderboard)
	 * shown. Otherwise the reverse.
	 */
	private void setPlayButtons() {
		if(iLogged>0){
			sMenu[2].setVisible(false);
			txtMenu[2].setVisible(false);
			txtMenuShd[2].setVisible(false);
			sMenu[3].setVisible(true);
			txtMenu[3].setVisible(true);
			txtMenuShd[3].setVisible(true);
			sMenu[4].setVisible(true);
			txtMenu[4].setVisible(true);
			txtMenuShd[4].setVisible(true);
		}else{
			sMenu[2].setVisible(true);
			txtMenu[2].setVisible(true);
			txtMenuShd[2].setVisible(true);
			sMenu[3].setVisible(false);
			txtMenu[3].setVisible(false);
			txtMenuShd[3].setVisible(false);
			sMenu[4].setVisible(false);
			txtMenu[4].setVisible(false);
			txtMenuShd[4].setVisible(false);
		}
	}

	/**
	 * Fetches the achievements screen intent asynchronously and starts it once the intent arrives;
	 * if the fetch fails, nothing is shown.
	 */
	public void showAchievements(View view) {
	    PlayGames.getAchievementsClient(activity)
	        .getAchievementsIntent()
	        .addOnSuccessListener(new OnSuccessListener<Intent>() {
	        @Override
	        public void onSuccess(Intent intent) {
	            //contains the intent to display achievements UI;
	            ActivityCompat.startActivityForResult(
	            	activity,
	             intent,
	             9003,
	             null
	            );
	        }
	        });
	}

	/**
	 * Same pattern as showAchievements, for the leaderboard whose id is the ach_highscore string
	 * resource.
	 */
	public void showLeaderboard(View view) {

        PlayGames.getLeaderboardsClient(activity)
                .getLeaderboardIntent(activity.getString(R.string.ach_highscore))
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
        	        @Override
        	        public void onSuccess(Intent intent) {
        	            //contains the intent to display the leaderboard UI;
        	            ActivityCompat.startActivityForResult(
        	            	activity,
        	             intent,
        	             9004,
        	             null
        	            );
        	        }
        	        });

    }

	/**
	 * iType 1 plays the click and 2 the rain sound; any other value plays nothing.
	 */
	private void playSound(int iType){
		AudioManager myAudioManager =(AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		// A silent or vibrate ringer turns sounds off in memory only; the saved setting is
		// unchanged and reset() loads it again.
		if (myAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) iSounds=0;
		if(iSounds==0)return;
		switch(iType){
			case 1:resources.get().sndClick.play();break;
			case 2:resources.get().sndRain.play();break;
		}
	}
	/**
	 * Rain starts at the cloud's x and at its y plus its height, and the cloud's alpha drops to
	 * 0.1 below the given value.
	 */
	private void rain(float alpha) {
		playSound(2);
		addRain(sCloud.getX(),sCloud.getY()+sCloud.getHeight());
		sCloud.setAlpha(alpha-0.1f);
		iRain=10;
	}

	/**
	 * Puts the cloud back at full opacity at a new start point.
	 */
	private void resetCloud() {
		sCloud.setAlpha(1);

		float x=MAXX-SIZE;
		// A random whole number of SIZE steps below the top of the screen.
		float y=MAXY-resources.get().getRandom(2,20)*SIZE;
		// In about half the cases the cloud starts just off the left edge instead of near the
		// right edge.
		if(resources.get().getRandom(0,100)<50){
			x=-sCloud.getWidth()+1;
		}
		sCloud.setPosition(x,y);
	}
	/**
	 * Spawns rain as eight short-lived particle systems in a row, starting at (tox, toy), and
	 * removes them all seven seconds later.
	 */
	public void addRain(final float tox, final float toy)
	{

		// The eight emitters are MAXX/32 apart, so the row spans about a quarter of the screen
		// width.
		final float spacing=MAXX/4/8;
		final float add=SIZE;
		IEntityFactory<Sprite> factory=new IEntityFactory<Sprite>() {
			@Override
			public Sprite create(float pX, float pY) {
				Sprite s=new Sprite(pX, pY, SIZE, SIZE*7/5, 
						resources.get().itrWater, resources.get().vbom);
				s.setCullingEnabled(true);
				s.setZIndex(-1);
				return s;
			}
		};

	    final PointParticleEmitter[] particleEmitter=new PointParticleEmitter[8];
	    final ParticleSystem[] particleSystem=new ParticleSystem[8];
	    for (int i=0; i<8; i++){
	    	float x=tox+spacing*i;
	    	float y=toy;
	    	particleEmitter[i]=new PointParticleEmitter(x,y);
	    	// Each system emits from its own point at a rate of 100 per second but holds at most
	    	// one live particle, and all of them share the same drop factory.
	    	particleSystem[i]=new ParticleSystem(factory,
	    			particleEmitter[i],100, 100, 1);
	    	// x speed is random between -SIZE and SIZE, and y speed between 10 and 15 times SIZE.
	    	particleSystem[i].addParticleInitializer(
					new VelocityParticleInitializer<Sprite>(-add,add,add*10,add*15));
	    	int rot=resources.get().getRandom(-2,2);
			// Each drop fades from full to half opacity between its first and eighth second, and
			// spins at one fixed random rate for its first three seconds.
			particleSystem[i].addParticleModifier(new AlphaParticleModifier<Sprite>(1, 8, 1, 0.5f));
	    	particleSystem[i].addParticleModifier(new RotationParticleModifier<Sprite>(0, 3, rot,rot));
	    	particleSystem[i].setZIndex(-1);
	    	attachChild(particleSystem[i]);
	    } //for
	    // Re-sorts by z-index so the drops, at -1, are drawn behind the menu elements.
	    sortChildren(true);

		// The timer fires once: it unregisters itself and detaches all eight systems it captured.
		registerUpdateHandler(new TimerHandler(7.0f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				pTimerHandler.reset();
                menu.this.unregisterUpdateHandler(pTimerHandler);
                for (int i=0; i<8; i++){
                    particleSystem[i].detachSelf();
                }
			}
		}));

	}

	/**
	 * Called every sky tick; the airship shuttles between DX and the right edge, slowing near each
	 * edge, speeding up in between and squashing while its speed changes.
	 */
	private void moveAirship() {
		if(sAirship==null)return;
		// The left turning point, five-eighths of the screen width.
		float DX=MAXX/2+MAXX/8;
		// The local MAXX is the rightmost x the airship may reach, the screen width less its own
		// width.
		float MAXX=this.MAXX-sAirship.getWidth();

		float x=sAirship.getX();
		float y=sAirship.getY();
		float nx=x+addAirship;

		float sX=sAirship.getScaleX();
		float sY=sAirship.getScaleY();
		boolean bSpeedChanged=true;
		// Within SIZE of an edge the speed is stepped toward 1 or -1; away from the edges it is
		// stepped back toward ±addAirOrig, and only when neither applies does the sprite recover
		// its normal scale.
		if(nx>MAXX-SIZE && addAirship>+1){
			addAirship--;
		}else if(nx<DX+SIZE && addAirship<-1){
			addAirship++;
		}else if(addAirship>=+1 && addAirship<addAirOrig){
			addAirship++;
		}else if(addAirship<=-1 && addAirship>-addAirOrig){
			addAirship--;
		}else{
			bSpeedChanged=false;
			if(sX<1){
				sX=sX+0.01f;
				sY=sY-0.01f;
			}
		}
		// squash the airship while its speed changes
		if(bSpeedChanged && sX>0.95f){
			sX=sX-0.01f;
			sY=sY+0.01f;
		}

		sAirship.setScale(sX,sY);


		// Once past an edge the direction flips to a speed of 1 the other way, so the next ticks
		// ramp it up again.
		if(nx>MAXX && addAirship>0f){
			addAirship=-1f;
		}
		if(nx<DX && addAirship<0f){
			addAirship=+1f;
		}
		sAirship.setPosition(nx,y);
	}

	/**
	 * Moves the cloud by addCloud each sky tick, turning it around and respawning it once it is a
	 * full width past either side.
	 */
	private void moveCloud() {

		float nx=sCloud.getX()+addCloud;
		//check for out of bounds
		if( nx > MAXX+sCloud.getWidth()){
			addCloud=-addCloud;
			resetCloud();
		}
		if( nx < -sCloud.getWidth()){
			addCloud=Math.abs(addCloud);
			resetCloud();
		}
		float y=sCloud.getY();
		sCloud.setPosition(nx,y);

		float a=sCloud.getAlpha();
		// Only a cloud already faded to 0.7 or less keeps fading, 0.05 per tick; from 0.7 it
		// reaches 0.1 after about a dozen ticks (roughly 1.2 s) and is then reset to full opacity.
		if(a>0 && a<=0.7f)sCloud.setAlpha(a-0.05f);
		if(a<=0.1f){
			resetCloud();
		}
	}
	/**
	 * Drives all sky motion: every 0.1 s it counts iRain down, then moves the cloud and the
	 * airship, and resets itself to repeat.
	 */
	private void startSkyTimer()
	{

		registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
			int t=0;
			float side=0.25f;
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				if(iRain>0)iRain--;
				moveCloud();
				moveAirship();

				// t counts ticks and wraps to 0 after 1000.
				t+=1;
				if(t%10==0){
					if(side>0f){
						side=-0.5f;
					}else{
						side=+0.5f;
					}
				}

				if(t>1000)t=0;
				pTimerHandler.reset();
			}
		}));
	}

    /**
     * Hides every button, label, toggle icon and the score line, and shows the wait message
     * instead.
     */
    @Override
	public void back()
	{
    	for(int i=1;i<=MAX_MENU;i++){
    		sMenu[i].setVisible(false);
    		txtMenu[i].setVisible(false);
    		txtMenuShd[i].setVisible(false);
    	}
    	sSndOff.setVisible(false);
    	sSndOn.setVisible(false);
    	sHelpOff.setVisible(false);
    	sHelpOn.setVisible(false);
    	
    	txtWait.setVisible(true);
    	
    	txtHS.setVisible(false);
	}
    @SuppressWarnings("unused")
	private void hideAirship(){
    	sAirship.setX(MAXX+SIZE*8);
    }

	@Override
	public void reset()
	{
		// Restores the full scale that the press animation shrank.
		for(int i=1;i<=MAX_MENU;i++){
			sMenu[i].setScale(1);
		}

		iScore=resources.get().loadVar("highscore");
		iLevel=resources.get().loadVar("highlevel");
        
		// With no saved score, both the score line and the reset item are hidden, since there is
		// nothing to clear.
		if(iScore==0){
			txtHS.setVisible(false);
			sMenu[M_RESET].setVisible(false);
			txtMenu[M_RESET].setVisible(false);
			txtMenuShd[M_RESET].setVisible(false);
		}else{
			txtHS.setVisible(true);
			sMenu[M_RESET].setVisible(true);
			txtMenu[M_RESET].setVisible(true);
			txtMenuShd[M_RESET].setVisible(true);
		}
		txtHS.setText(activity.getString(R.string.highscore)+" "+iScore+" "+activity.getString(R.string.gamelevel)+" "
		+iLevel);
		txtHS.setPosition(resources.get().HALFX,txtHS.getY());
		txtHS.setScaleCenter(txtHS.getWidth()/2,txtHS.getHeight()/2);
		
		// Chooses the reset item's label: red, larger confirmation text after one tap, or the
		// plain menu_8 text otherwise.
		if(iReset>0){
	    	// txtMenu[M_RESET] and its shadow got their capacity from the menu_8 string, so
	    	// confirm_reset must not be longer than menu_8.
	    	txtMenu[M_RESET].setText(activity.getString(R.string.confirm_reset));
	    	txtMenuShd[M_RESET].setText(activity.getString(R.string.confirm_reset));
	    	txtMenu[M_RESET].setColor(Color.RED);
	    	txtMenu[M_RESET].setScale(1.2f);
	    	txtMenuShd[M_RESET].setScale(1.2f);
	    }else{
	    	txtMenu[M_RESET].setColor(Color.WHITE);
	    	txtMenu[M_RESET].setText(activity.getString(R.string.menu_8));
	    	txtMenuShd[M_RESET].setText(activity.getString(R.string.menu_8));
	    	txtMenu[M_RESET].setScale(1.1f);
	    	txtMenuShd[M_RESET].setScale(1.1f);
	    }

		
		// The toggle icons follow the saved values; only 1 counts as on.
		iSounds=resources.get().loadVar("sounds");
		iHelp=resources.get().loadVar("help");
		
		if(iSounds==1){
			sSndOff.setVisible(false);
			sSndOn.setVisible(true);
		}else{
			sSndOff.setVisible(true);
			sSndOn.setVisible(false);
		}

		if(iHelp==1){
			sHelpOff.setVisible(false);
			sHelpOn.setVisible(true);
		}else{
			sHelpOff.setVisible(true);
			sHelpOn.setVisible(false);
		}
		// Taps are accepted again only from here on.
		iStatus=1;
	}
	private void setBG()
	{
		// A full-screen sprite centred on the screen serves as the background.
		Sprite sBg=new Sprite(resources.get().HALFX,resources.get().HALFY,MAXX,MAXY,
				resources.get().itrBG,resources.get().vbom);
		setBackground(new SpriteBackground(sBg));
	}

	/**
	 * Clears the saved high score and level; reset() then hides the score line and the reset item
	 * because the score is 0.
	 */
	private void resetHS()
	{
		resources.get().saveVar("highscore",0);
		resources.get().saveVar("highlevel",0);
		bNewHS=false;
	}
	
	private void menuAction(int menuId)
	{
		// Ignores the call unless taps are enabled, then blocks further taps until this item
		// finishes.
		if(iStatus!=1)return;
		iStatus=2;
		// Any other item cancels a pending reset confirmation, so only two reset taps in a row
		// clear the scores.
		if(menuId>0 && menuId!=M_RESET)iReset=0;
		View view =new View(activity.getBaseContext());
		switch(menuId){
			case 1:
			{  //start game
				// Without the start sound loaded nothing happens and iStatus stays 2.
				if(resources.get().sndStart==null)break;
				// The game scene is created on the next timer tick, 0.1 s later, and taps are
				// re-enabled after the scene switch.
				registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
			  {
			      @Override
			      public void onTimePassed(TimerHandler pTimerHandler)
			      {
					scenes.gamescene=new game();
					scenes.get().setScene(scenes.gamescene);
					unregisterUpdateHandler(pTimerHandler);
					iStatus=1;
			      }
			  }));
			  break;
			}
			
			// Google
			case 2: {
				  // The interactive sign-in; loginToPlay then reports the state it leaves.
				  PlayGames.getGamesSignInClient(activity).signIn().addOnCompleteListener(task -> loginToPlay(view));
				// Runs at once, without waiting for the sign-in result; the button set changes
				// later through loginToPlay.
				reset();
				break;
			}
			
			case 3:
				showAchievements(view);
				reset();
			  break;
			  
			case 4:
				  showLeaderboard(view);
				  reset();
				  break;
			
			case 5:
			{  //sound on off
				// Turning sound on sets iSounds to 1 first so the confirming click can play;
				// turning it off saves 0 and reset() loads that back into iSounds.
				if(iSounds==1){
					resources.get().saveVar("sounds",0);
				}else{
					resources.get().saveVar("sounds",1);
					iSounds=1;
					playSound(1);
				}
				reset();
				break;
			}
			
			case 6:
			{  //help on off
				if(iHelp==1){
					resources.get().saveVar("help",0);
				}else{
					resources.get().saveVar("help",1);
				}
				// The click plays under the sound setting as it was before this tap, since help
				// and sound are separate.
				playSound(1);
				reset();
				break;
			}
			
			case 7:
			{  //credit
				// No reset() here, so iStatus stays 2 until something calls reset() on this menu.
				scenes.get().setScene(scenes.creditscene);
				break;
			}
			
			case M_RESET:
			{ //reset high score table
				playSound(1);
				// The first tap only arms the confirmation; the second clears the scores and
				// disarms it.
				if(iReset<1){
					iReset++;
				}else{
					resetHS();
					iReset=0;
				}
				reset();
				break;
			}

		} //switch

	}//menuAction
}
