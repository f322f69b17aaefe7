/*
 * Covers activity start-up and what surrounds the game: the splash giving way to the menu, the
 * items shown on a first run, the action-bar popup, the banner layout, the failed interstitial,
 * refused ad consent and back on the menu. Ads come from the classes under stubs, whose fixed
 * failure messages the toasts are checked against. The consent set through
 * GoogleMobileAdsConsentManager is static, so giveConsent resets it after every test.
 */
package com.quadenia.flowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.example.bannerexample.GoogleMobileAdsConsentManager;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTest {

    /** The README's start command runs this test alone: it prints what the menu shows. */
    @Test
    public void launchShowsSplashThenMenu() {
        ShadowLog.clear();
        // Built directly rather than through launch, so the splash can be seen at 500 ms before
        // the rest of the 3500 ms wait.
        act = Robolectric.buildActivity(main.class).setup().get();
        idle(500);
        assertNotNull(scenes.splashscene);
        assertSame(scenes.splashscene, resources.get().engine.getScene());
        idle(3000);
        assertSame(scenes.menuscene, resources.get().engine.getScene());
        // every texture, font, sound and shape loaded
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.type == Log.ERROR));
        assertNotNull(resources.get().itrFlower);
        assertNotNull(resources.get().sndWin);

        List<String> shown = new ArrayList<>();
        Text[] texts = get(menu(), "txtMenu");
        // Items are read from 1 to 8, and index 0 is never checked.
        for (int i = 1; i <= 8; i++) {
            if (item(i).isVisible()) shown.add(texts[i].getText().toString());
        }
        System.out.println("Menu of " + act.getString(R.string.app_name) + " "
                + this.<Text>get(menu(), "txtVersion").getText() + ": " + String.join(" | ", shown));
        // signed in by default: no sign-in item; no high score yet: no reset item
        assertEquals(List.of("Start", "Achievements", "Leaderboard", "Sound", "Help", "Credits"), shown);
        assertFalse(this.<Text>get(menu(), "txtHS").isVisible());
        assertTrue(this.<Sprite>get(menu(), "sSndOn").isVisible());
        assertTrue(this.<Sprite>get(menu(), "sHelpOn").isVisible());
        // sRate stays hidden on a first launch. MenuTest shows it from the launch after three
        // stored ones.
        assertFalse(this.<Sprite>get(menu(), "sRate").isVisible());
        // The launch count is stored, and it is 1 on a first run.
        assertEquals(1, var("times"));
    }

    @Test
    public void actionBarMenuOffersPrivacySettingsAndAdInspector() {
        launch();
        Menu menu = new RoboMenu(act);
        assertTrue(act.onCreateOptionsMenu(menu));
        // Choosing action_more opens the popup that holds the privacy and ad inspector items.
        act.onOptionsItemSelected(menu.findItem(R.id.action_more));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem privacy = popup.getMenu().findItem(R.id.privacy_settings);
        assertTrue(privacy.isVisible());
        PopupMenu.OnMenuItemClickListener click = shadowOf(popup).getOnMenuItemClickListener();
        assertTrue(click.onMenuItemClick(privacy));
        assertEquals("No consent form is available here", ShadowToast.getTextOfLatestToast());
        // The toast carries the message of the AdError that MobileAds.openAdInspector hands to its
        // listener.
        assertTrue(click.onMenuItemClick(popup.getMenu().findItem(R.id.ad_inspector)));
        assertEquals("No ad inspector is available here", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerSitsUnderTheGameAndTheFailedInterstitialIsReported() {
        launch();
        ViewGroup frame = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        // The render view is the frame's first child and the AdView its second, which places the
        // banner under the game.
        assertSame(get(act, "mRenderSurfaceView"), frame.getChildAt(0));
        assertTrue(frame.getChildAt(1) instanceof AdView);
        // The text is built from the LoadAdError that InterstitialAd.load posts, as domain, code
        // and message.
        assertTrue(ShadowToast.showedToast("onAdFailedToLoad() with error: domain: com.google.android.gms.ads, code: 2, "
                + "message: No ad network is reachable here"));

        ShadowLog.clear();
        // Volume up only logs an analytics event here, and the check reads that log.
        act.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.contains("select_content") && l.msg.contains("login_to_play")));
    }

    @Test
    public void refusedConsentRequestsNoAdsAndDeniesAnalyticsStorage() {
        // Set before launch, because the consent state is read while the activity starts.
        GoogleMobileAdsConsentManager.setConsentGiven(false);
        ShadowLog.clear();
        launch();
        assertTrue(ShadowToast.shownToastCount() > 0);
        // Some toast shows, but not the interstitial failure, so no interstitial was requested.
        assertFalse(ShadowToast.showedToast("onAdFailedToLoad() with error: domain: com.google.android.gms.ads, code: 2, "
                + "message: No ad network is reachable here"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.contains("ANALYTICS_STORAGE=DENIED")));
    }

    @After
    public void giveConsent() {
        // Consent is static, so every test restores it to given for the tests that follow.
        GoogleMobileAdsConsentManager.setConsentGiven(true);
    }

    @Test
    public void backOnTheMenuClosesTheApp() {
        launch();
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on the menu finishes the activity, while back on credits only returns to the menu,
        // as MenuTest shows.
        assertTrue(act.isFinishing());
    }
}
