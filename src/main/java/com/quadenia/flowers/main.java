/*
 * Runs the game's only Android activity on AndEngine and places a banner ad and a full-screen
 * interstitial ad around it. The engine calls the overrides in order: options, engine, resources,
 * scene, then population. The scene step shows a splash and then uses a one-second timer to load
 * resources and build the menu scene in stages. Content-view setup first gathers ad consent, then
 * builds a frame that holds the render surface with a banner at the bottom, and passes the same
 * consent to Firebase. Static activity, context and interstitial fields let the static showAd run
 * from anywhere once onCreateEngine has run.
 */
package com.quadenia.flowers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.example.bannerexample.GoogleMobileAdsConsentManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.EnumMap;
import java.util.Locale;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.FPSLogger;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

public class main extends BaseGameActivity {
	public static boolean DEBUG = false;
    /**
     * Log tag for every log call in this class except the two in showAd and the debug log on a
     * failed load.
     */
    public static String APP = "main";
    /**
     * Instance copy of the loaded interstitial; mAdInter holds the same object for the static
     * showAd.
     */
    private InterstitialAd mInterstitialAd;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    /**
     * Kept as a field because onCreateResources passes this same camera on to resource
     * preparation.
     */
    private Camera camera;

    @Override
	public EngineOptions onCreateEngineOptions() {

		// The camera matches the physical display in pixels, so a 1080 by 1920 screen gives a 1080
		// by 1920 scene area with its origin at the top left, and FillResolutionPolicy stretches
		// it over the whole surface.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// Get display size in pixels
	  	final int width = displaymetrics.widthPixels;
	  	final int height = displaymetrics.heightPixels;

	  	// Camera
		camera = new Camera(0, 0, width, height);

		// Set engine options
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
                       new FillResolutionPolicy(), camera);

		// Enable multi touch support
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);

		// Enable music
		engineOptions.getAudioOptions().setNeedsMusic(true)
				.setNeedsSound(true);

		return engineOptions;
	}

    /**
     * Set in onCreateEngine and read by the static showAd and by the toast on a failed load, since
     * neither has an instance to use.
     */
    private static Activity activity;
    private static Context context;
    @Override
	public Engine onCreateEngine(EngineOptions pEngineOptions)
	{
        activity = this;
        context = this.getBaseContext();
        // BaseGameActivity creates the engine before it calls onSetContentView, so mEngine and
        // mFirebaseAnalytics are ready when adStuff and the consent mapping use them.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Caps the engine's update rate at 60 per second.
        return new LimitedFPSEngine(pEngineOptions, 60);
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {

		// Prepare class for resources manipulation
		resources.get().prepare(mEngine, this, camera,   getVertexBufferObjectManager(), getTextureManager(), getFontManager(), getAssets());
		// The engine moves on to onCreateScene only after this callback, so it must come after
		// prepare.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(final OnCreateSceneCallback pOnCreateSceneCallback) {

		// Register fps log
		mEngine.registerUpdateHandler(new FPSLogger());

		// Create splash screen
		scenes.get().createSplash(pOnCreateSceneCallback);

		// Register timer callback (update handler)
		mEngine.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
			
			// Counts timer firings; only the values 0 and 2 start any work.
			float step = 0;
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				
				// Loading resources
				if (step == 0) {
					resources.get().loadAll();
					resources.get().loadGameFiles();
					
				} else 
				// Creating scenes
				if (step == 2) {
					scenes.get().createScenes(pOnCreateSceneCallback);
					
						scenes.get().setScene  ( scenes.menuscene );

						// Unregistering ends the sequence; reset and the increment below still run
						// this once, but the handler gets no more updates.
						mEngine.unregisterUpdateHandler(pTimerHandler);
				}	
				
				pTimerHandler.reset();
				step ++;
			}
		}));
		
	}

	@Override
	public void onPopulateScene(Scene pScene,  OnPopulateSceneCallback pOnPopulateSceneCallback) {
		// Nothing is added to the scene here; the callback is signalled at once so the engine can
		// go on.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
        // Analytics collection is switched on and a select-content event is logged for every key
        // press, before the key code is checked.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "login_to_play");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "login_to_play name");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "content");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
		
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			// On the menu scene the back key also closes the activity; on any other scene it only
			// calls back on that scene.
			if(scenes.get().currentScene == scenes.menuscene){
				scenes.get().currentScene.back();
		    	super.onBackPressed();
		    	finish();
		    }
			else scenes.get().currentScene.back();
		}
		// Returns false for every key, including back, and never calls the superclass handler.
		return false;
	}

	@Override
	public void onPause() {
		Log.i(APP,"Main PAUSE");
		super.onPause();
		// Checks the static gamescene field directly but calls back through the singleton, the
		// same call the back key makes.
		if (	scenes.gamescene != null)   scenes.get().gamescene.back();
		if (theAd != null) {
			theAd.pause();
		}
	}

	@Override
	protected void onDestroy() {
		if (theAd != null) {
			theAd.destroy();
		}
		super.onDestroy();
		// Ends the whole process once the banner is destroyed and the activity has finished its
		// own teardown.
		System.exit(0);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        if (theAd != null) {
            theAd.resume();
        }
    }
    @Override
    protected void onSetContentView() {
        // consentStuff must run first because it assigns googleMobileAdsConsentManager, which
        // adStuff and the checks below read. adStuff then runs even when consent is still unknown,
        // because the render surface lives in the view it builds.
        consentStuff();
        adStuff();
        // The interstitial is requested only if consent already allows it at this point; the
        // consent callback later rebuilds the banner but requests no interstitial.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            loadInterstitialAd(); // Google interstitial ad
        }
        // Firebase consent follows what the consent manager gathered.
        FirebaseAnalytics.ConsentStatus consent = googleMobileAdsConsentManager.canRequestAds()
                ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED;
        EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentSettings =
                new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, consent);
        consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE, consent);
        consentSettings.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, consent);
        consentSettings.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, consent);
        mFirebaseAnalytics.setConsent(consentSettings);

    }

    private void consentStuff() {
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        // The callback can run after this method returns, when the consent flow ends, whether or
        // not consent was obtained.
        googleMobileAdsConsentManager.gatherConsent(
                    this,
                    error -> {
                        if (error != null) {
                            // Consent not obtained in current session.
                            Log.w(APP, String.format("%s: %s", error.getErrorCode(), error.getMessage()));
                        }

                        // Start ads once consent has been gathered.
                        if (googleMobileAdsConsentManager. canRequestAds()) {
                            adStuff();
                        }

                        // When a privacy options entry is needed, the options menu is rebuilt so
                        // that onOptionsItemSelected can offer it.
                        if (googleMobileAdsConsentManager.isPrivacyOptionsRequired()) {
                            // Regenerate the options menu to include a privacy setting.
                            invalidateOptionsMenu();
                        }
                    });

            // Start ads right away if consent was already given.
            if (googleMobileAdsConsentManager.canRequestAds()) {
                adStuff();
            }
    }
    AdView theAd;
    /**
     * Each call builds a new frame, banner and render surface and replaces the whole content view.
     * An earlier banner is destroyed first; theAd refers to the newest one, which the lifecycle
     * methods pause, resume and destroy. The method can run up to three times during start-up:
     * once from consentStuff, once from onSetContentView and once from the consent callback.
     */
    private void adStuff() {
        if (theAd != null) {
            theAd.destroy();
        }
        // We place ads at bottom center
        final int googleAdPosition = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        FrameLayout frameLayout = new FrameLayout(this);

        FrameLayout.LayoutParams gameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.FILL);

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, googleAdPosition);

        // Create an ad.
        theAd = new AdView(this);
        // Both ad unit ids come from string resources, and the banner uses the fixed standard
        // banner size.
        theAd.setAdUnitId( getString(R.string.admob_id));
        theAd.setAdSize(AdSize.BANNER);
        theAd.setVisibility(AdView.VISIBLE);
        theAd.refreshDrawableState();

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background, once consent allows it.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            theAd.loadAd(adRequest);
        }

        // Software-rendered ad view
        theAd.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Create the GLSurfaceView
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);

        // Add game view
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        // A FrameLayout draws its children in the order they are added, so the banner added next
        // sits above the game view.
        frameLayout.addView(mRenderSurfaceView, lp);

        // Add ad view
        frameLayout.addView(theAd, adParams);
        setContentView(frameLayout, gameParams);
    }

    public FirebaseAnalytics mFirebaseAnalytics;

  /**
   * Each successful load stores the ad in both fields. Dismissing it, or failing to show it,
   * clears both and starts the next load, so one unshown ad is kept ready in a loop.
   */
  public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
      String adUnitId = getString( R.string.interstitial_ad_unit_id);

      InterstitialAd.load(
                getBaseContext(),
                adUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {
                  @Override
                  public void onAdLoaded(InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                    mAdInter = interstitialAd;
                    mInterstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed; an ad shows once, so load the next.
                                mInterstitialAd = null;
                                mAdInter = null;
                                loadInterstitialAd();
                                Log.d(APP, "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                mInterstitialAd = null;
                                mAdInter = null;
                                loadInterstitialAd();
                                Log.d(APP, "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d(APP, "The ad was shown.");
                            }
                        });
                    }

                  @Override
                  public void onAdFailedToLoad(LoadAdError loadAdError) {
                      Log.i(APP, loadAdError.getMessage());
                      // Only the instance field is cleared here and no new load starts; the
                      // failure is logged and shown in a toast that uses the static context.
                      mInterstitialAd = null;

                      String error =
                              String.format(
                                      Locale.ENGLISH,
                                      "domain: %s, code: %d, message: %s",
                                      loadAdError.getDomain(),
                                      loadAdError.getCode(),
                                      loadAdError.getMessage());
                      Toast.makeText(
                                      context, "onAdFailedToLoad() with error: " + error, Toast.LENGTH_SHORT)
                              .show();

                      Log.d("error", "onAdFailedToLoad() with error: " + error);

                  }
                });
      }


    /**
     * Set on every successful load and cleared on dismissal or failed show, when the next one
     * is loaded. showAd therefore shows an ad that has not been shown yet.
     */
    private static InterstitialAd mAdInter = null;
    public static void showAd(){
        // Does nothing while no interstitial is loaded, so callers may invoke it at any time.
        if (mAdInter == null){
        }
        else {
            Toast.makeText(context, "begin to show ad", Toast.LENGTH_SHORT).show();
            Log.i("info", "begin to show ad");

            // Shows over the activity stored in onCreateEngine; the full-screen callbacks set at
            // load time then clear the field and reload.
            mAdInter.show(activity);
            Log.i("info", "show ad over");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu pMenu) {
        // Returning true lets the action menu appear.
        getMenuInflater().inflate(R.menu.action_menu, pMenu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        // The popup is anchored to the view whose id equals the selected item's id.
        View menuItemView = findViewById(pItem.getItemId());
        PopupMenu popup = new PopupMenu(this, menuItemView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        // The privacy settings entry is shown only when the consent manager reports that privacy
        // options are required.
        popup.getMenu().findItem(R.id.privacy_settings).setVisible(googleMobileAdsConsentManager.isPrivacyOptionsRequired());
        popup.show();

        // The listener is set after show; this works because clicks only arrive later on the UI
        // thread.
        popup.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Errors from the privacy form or the ad inspector are only shown as short
                        // toasts.
                        if (item.getItemId() == R.id.privacy_settings) {
                            // Handle changes to user consent.
                            googleMobileAdsConsentManager.showPrivacyOptionsForm(
                                    main.this,
                                    formError -> {
                                        if (formError != null) {
                                            Toast.makeText(main.this, formError.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                            return true;
                        } else if (item.getItemId() == R.id.ad_inspector) {
                            // Handle ad inspector.
                            MobileAds.openAdInspector(
                                    main.this,
                                    error -> {
                                        // Error will be non-null if ad inspector closed due to an error.
                                        if (error != null) {
                                            Toast.makeText(main.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                            return true;
                        }

                        // Any other popup item is left unhandled.
                        return false;
                    }
                });
        // The superclass result is returned whatever the popup does.
        return super.onOptionsItemSelected(pItem);
    }
}
