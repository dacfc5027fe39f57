/*
 * Robolectric tests for the privacy button PrivacyAssist adds to game activities: its size, the
 * popup it opens and dims itself for, the detail pages behind the popup entries, which activity
 * owns the single button, and whether the popup opens above or below it.
 */
package com.solmero.business.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.solmero.views.PrivacyButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamePrivacyButtonTest {

    @Before
    public void setUp() {
        SDKGlobal.mContext = RuntimeEnvironment.getApplication();
        // Clearing the singleton stops a button made in one test from carrying into the next.
        PrivacyAssist.mInstance = null;
    }

    private static Activity newGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyAssist.getInstance().doLogicInGameActivity(activity);
        // Runs work queued on the main looper so anything doLogicInGameActivity posted has
        // finished before views are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PrivacyButton buttonIn(Activity activity) {
        return (PrivacyButton) GameAssist.getContentParent(activity).getChildAt(0);
    }

    private static PopupWindow tap(PrivacyButton button) {
        SplashConsentTest.click(button);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void buttonOpensPopupWhoseEntriesOpenPages() throws Exception {
        Activity game = newGame();
        PrivacyButton button = buttonIn(game);
        assertEquals(120, button.getWidth());
        assertEquals(3, GameAssist.getContentParent(game).getChildCount());

        PopupWindow popup = tap(button);
        assertTrue(popup.isShowing());
        assertEquals(0.4f, button.getAlpha(), 0f);
        popup.dismiss();
        assertEquals(1.0f, button.getAlpha(), 0f);

        ViewGroup entries = (ViewGroup) popup.getContentView();
        for (int i = 0; i < 2; i++) {
            // Each pass reopens the popup and clicks entry i, whose page is row i of PAGES.
            tap(button);
            entries.getChildAt(i).performClick();
            assertFalse(popup.isShowing());
            SplashConsentTest.assertDetailDialog(SplashConsentTest.PAGES[i][0], SplashConsentTest.PAGES[i][1]);
        }

        // another game activity takes the one button; a null activity changes nothing
        assertSame(button, buttonIn(newGame()));
        PrivacyAssist.getInstance().doLogicInGameActivity(null);
        // Two, not three: the button moved to the second activity, and the null call did not add
        // it back.
        assertEquals(2, GameAssist.getContentParent(game).getChildCount());
    }

    private static int windowY(PopupWindow popup) {
        // Reads where the window manager placed the popup, from its root view's layout parameters.
        return ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).y;
    }

    @Test
    public void popupOpensAboveOrBelowTheButton() {
        PrivacyButton button = buttonIn(newGame());
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // Freshly laid out, the button's centre is in the lower half, so the popup should end at
        // the button's top.
        assertFalse(button.isInUpperHalf());
        PopupWindow popup = tap(button);
        assertEquals(at[1] - popup.getContentView().getMeasuredHeight(), windowY(popup));
        popup.dismiss();

        // Translating by minus its top lifts the button to the window edge, putting its centre in
        // the upper half so the popup starts at its bottom.
        button.setTranslationY(-button.getTop());
        button.getLocationInWindow(at);
        assertTrue(button.isInUpperHalf());
        tap(button);
        assertEquals(at[1] + button.getHeight(), windowY(popup));
    }
}
