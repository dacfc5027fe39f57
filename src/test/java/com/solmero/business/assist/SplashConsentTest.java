/*
 * Robolectric tests for the consent dialogs shown on the splash screen by ChannelAssist and
 * PrivacyAssist, and for the detail pages their links open. Each test resets both singletons, the
 * in-memory agreement flag and the SDKGlobal contexts, and counts runs of the finish callback in
 * finished, so a test can tell whether the splash flow went on. Static helpers shared with
 * GamePrivacyButtonTest click views and check a detail dialog.
 */
package com.solmero.business.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solmero.Ads.R;
import com.solmero.business.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashConsentTest {
    /**
     * Rows of title and asset file name for the two detail pages, in the order the consent links
     * and popup entries appear.
     */
    static final String[][] PAGES = {{"隐私政策", "PrivacyAgreement.html"}, {"用户协议", "ServiceAgreement.html"}};
    private Activity activity;
    /**
     * Number of times a splash finish callback has run; every lambda passed to
     * doLogicInSplashActivity increments it.
     */
    private int finished;

    @Before
    public void setUp() {
        SDKGlobal.mApplication = RuntimeEnvironment.getApplication();
        SDKGlobal.mContext = SDKGlobal.mApplication;
        SDKGlobal.isAgreedProvince = false;
        ChannelAssist.mInstance = null;
        PrivacyAssist.mInstance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void setUmengKey(String key) {
        Bundle metaData = new Bundle();
        metaData.putString("mob_umengKey", key);
        // Writes the key straight into the package info Robolectric reports, so
        // AppUtils.getAppMetaData sees it; the channel singleton is dropped so the next
        // getInstance starts fresh.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        ChannelAssist.mInstance = null;
    }

    private boolean agreed() {
        // Reads the stored agreement flag, which is false when never written.
        return PreferencesUtils.getBoolean(activity, "privacy_policy_agree");
    }

    static void click(View view) {
        view.performClick();
        // Idling the main looper runs anything the click posted, such as showing or dismissing
        // dialogs, before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog showConsent(boolean channel) {
        // Records the count so the check below proves the callback did not run while the dialog is
        // still up.
        int before = finished;
        if (channel) {
            ChannelAssist.getInstance().doLogicInSplashActivity(activity, () -> finished++);
        } else {
            PrivacyAssist.getInstance().doLogicInSplashActivity(activity, () -> finished++);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(before, finished);
        return dialog;
    }

    /** The latest dialog is the detail page with this title and asset; its close control closes it. */
    static void assertDetailDialog(String title, String page) throws Exception {
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) detail.findViewById(R.id.privacy_detail_title)).getText().toString());
        WebView content = detail.findViewById(R.id.privacy_detail_content);
        assertEquals("file:///android_asset/" + page, shadowOf(content).getLastLoadedUrl());
        // Opening the asset proves the named page really ships in assets, not just that its URL
        // was built.
        detail.getContext().getAssets().open(page).close();
        click(detail.findViewById(R.id.privacy_detail_close));
        assertFalse(detail.isShowing());
    }

    @Test
    public void channelDialogStoresTheChoiceAndFinishes() {
        setUmengKey("key");
        for (int button : new int[] {R.id.mob_privacy_policy_agree, R.id.mob_privacy_policy_refuse}) {
            // Clearing the stored flag each pass makes sure the dialog is shown again rather than
            // skipped as already agreed.
            PreferencesUtils.putBoolean(activity, "privacy_policy_agree", false);
            Dialog dialog = showConsent(true);
            assertEquals(800, dialog.getWindow().getAttributes().width);
            assertEquals(600, dialog.getWindow().getAttributes().height);
            click(dialog.findViewById(button));
            assertFalse(dialog.isShowing());
            // Only the agree button should store true; refuse stores false, and both finish the
            // flow, hence two at the end.
            assertEquals(button == R.id.mob_privacy_policy_agree, agreed());
        }
        assertEquals(2, finished);
    }

    @Test
    public void finishesAtOnceWithoutKeyOnceAgreedOrWithoutActivity() {
        // Six calls: no key, empty key, null activity for each assist, and a stored earlier
        // agreement for each, all finish at once without any dialog.
        ChannelAssist.getInstance().doLogicInSplashActivity(activity, () -> finished++);
        setUmengKey("");
        ChannelAssist.getInstance().doLogicInSplashActivity(activity, () -> finished++);
        setUmengKey("key");
        ChannelAssist.getInstance().doLogicInSplashActivity(null, () -> finished++);
        PrivacyAssist.getInstance().doLogicInSplashActivity(null, () -> finished++);
        // an agreement stored at an earlier launch
        PreferencesUtils.putBoolean(activity, "privacy_policy_agree", true);
        ChannelAssist.getInstance().doLogicInSplashActivity(activity, () -> finished++);
        PrivacyAssist.getInstance().doLogicInSplashActivity(activity, () -> finished++);
        assertEquals(6, finished);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyAgreeIsStored() {
        Dialog dialog = showConsent(false);
        // back does not close it, as the splash flow goes on only through a button
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.mob_privacy_policy_agree));
        assertFalse(dialog.isShowing());
        assertEquals(1, finished);
        // Agreement is recorded both for this launch in SDKGlobal and across launches in
        // preferences.
        assertTrue(SDKGlobal.isAgreedProvince);
        assertTrue(agreed());
    }

    @Test
    public void privacyRefusalConfirmationRefusesOrAgrees() {
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Dialog dialog = showConsent(false);
            click(dialog.findViewById(R.id.mob_privacy_policy_refuse));
            // Refusing opens a confirmation AlertDialog rather than finishing straight away.
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("提示", shadowOf(confirm).getTitle().toString());
            click(confirm.getButton(button));
            assertFalse(confirm.isShowing());
            assertFalse(dialog.isShowing());
            // 残忍拒绝 stores nothing, so the consent is asked again; 同意 agrees
            boolean agree = button == AlertDialog.BUTTON_NEGATIVE;
            assertEquals(agree, SDKGlobal.isAgreedProvince);
            assertEquals(agree, agreed());
        }
        // Each pass finishes once, whichever button is chosen.
        assertEquals(2, finished);
    }

    @Test
    public void consentLinksOpenTheirPages() throws Exception {
        TextView subtitle = showConsent(false).findViewById(R.id.privacy_subtitle);
        Spanned text = (Spanned) subtitle.getText();
        // The subtitle's clickable spans are expected in text order, policy link first, matching
        // PAGES.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        for (int i = 0; i < 2; i++) {
            assertEquals(PAGES[i][0], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Invokes the span as a tap on its text would.
            links[i].onClick(subtitle);
            assertDetailDialog(PAGES[i][0], PAGES[i][1]);
        }
    }
}
