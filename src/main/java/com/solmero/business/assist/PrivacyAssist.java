/*
 * Runs the privacy flow of the app: a dialog at the splash screen that gates startup, and a
 * floating button in the game screen that opens an information popup. One lazily created instance
 * holds a single PrivacyButton and PrivacyPopup and reuses them for every game activity. The
 * splash dialog writes the choice to the "privacy_policy_agree" preference and to
 * SDKGlobal.isAgreedProvince before it calls the caller's finishLogic(). Its text has clickable
 * ranges that open showDetailDialog, which shows a bundled HTML page.
 */
package com.solmero.business.assist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmero.Ads.R;
import com.solmero.business.utils.PreferencesUtils;
import com.solmero.business.utils.ViewUtils;
import com.solmero.stub.AlertDialog;
import com.solmero.stub.Dialog;
import com.solmero.views.PrivacyButton;
import com.solmero.views.PrivacyPopup;

import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;

public class PrivacyAssist {
    /**
     * Set on the first getInstance() call. The constructor reads SDKGlobal.mContext, so that
     * context must be set before this method first runs.
     */
    public static PrivacyAssist mInstance;
    public static PrivacyAssist getInstance(){
        if(mInstance == null){
            mInstance = new PrivacyAssist();
        }
        return mInstance;
    }

    /**
     * One view shared by all game activities; doLogicInGameActivity moves it into each new
     * activity's content parent.
     */
    private final PrivacyButton GamePrivacyButton;
    private final PrivacyPopup GamePrivacyPopup;

    public PrivacyAssist() {
        GamePrivacyButton = new PrivacyButton(SDKGlobal.mContext, ViewUtils.getDimenPX(R.dimen.px120));
        GamePrivacyPopup = new PrivacyPopup(SDKGlobal.mContext);
    }

    public void doLogicInGameActivity(Activity gameActivity) {
        if (gameActivity != null) {
            // A view that already has a parent cannot be added again (addView throws
            // IllegalStateException), so the shared button is first detached from whichever
            // container last held it.
            if (GamePrivacyButton.getParent() != null) {
                ((FrameLayout) GamePrivacyButton.getParent()).removeView(GamePrivacyButton);
            }
            // The button is px120 square and centred vertically against the start edge of the
            // content parent.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px120), ViewUtils.getDimenPX(R.dimen.px120));
            params.gravity = Gravity.CENTER_VERTICAL;
            GameAssist.getContentParent(gameActivity).addView(GamePrivacyButton, params);

            View leftEdge = new View(gameActivity);
            View bottomEdge = new View(gameActivity);
            // A 1-px-wide strip along the start edge. MATCH_PARENT makes it span the full
            // height.
            FrameLayout.LayoutParams leftFL = new FrameLayout.LayoutParams(1, FrameLayout.LayoutParams.MATCH_PARENT);
            leftFL.gravity = Gravity.START;
            GameAssist.getContentParent(gameActivity).addView(leftEdge, leftFL);

            // A strip 1 px high that spans the full width along the bottom.
            FrameLayout.LayoutParams bottomFL = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
            bottomFL.gravity = Gravity.BOTTOM;
            GameAssist.getContentParent(gameActivity).addView(bottomEdge, bottomFL);

            GamePrivacyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is dimmed while the popup is open. The dismiss listener, set
                    // again on each click, restores full opacity when the popup closes.
                    GamePrivacyButton.setAlpha(0.4f);
                    GamePrivacyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            GamePrivacyButton.setAlpha(1.0f);
                        }
                    });
                    // In the upper half the popup drops below the button; otherwise it is moved
                    // above the button so that it stays on screen.
                    if (GamePrivacyButton.isInUpperHalf()) {
                        GamePrivacyPopup.showAsDropDown(GamePrivacyButton);
                    } else {
                        // Centres the popup horizontally on the button. For example, popup 300 and
                        // button 120 give (120-300)/2 = -90.
                        int xOffset = (GamePrivacyButton.getWidth() - GamePrivacyPopup.getContentView().getMeasuredWidth()) / 2;
                        // showAsDropDown anchors at the button's bottom, so subtracting both
                        // heights puts the popup's bottom edge at the button's top. For example,
                        // popup 200 and button 120 give -320.
                        int yOffset = -(GamePrivacyPopup.getContentView().getMeasuredHeight() + GamePrivacyButton.getHeight());
                        PopupWindowCompat.showAsDropDown(GamePrivacyPopup, GamePrivacyButton, xOffset, yOffset, Gravity.START);
                    }
                }
            });
        }
    }

    /**
     * 开屏页专属逻辑处理
     * @param splashActivity 开屏Activity
     * @param callback       回调
     */
    public void doLogicInSplashActivity(final Activity splashActivity, final ChannelLogicCallback callback) {
        // The dialog appears only when "privacy_policy_agree" is false and
        // SDKGlobal.isAgreedProvince is false. Every path calls finishLogic() exactly once.
        if (splashActivity != null) {
            // An absent preference reads as false here, so a first launch shows the dialog unless
            // SDKGlobal.isAgreedProvince is already true.
            boolean isAgree = PreferencesUtils.getBoolean(splashActivity, "privacy_policy_agree", false);
            if (!isAgree && !SDKGlobal.isAgreedProvince) {
                showPrivacyPolicyDialog(splashActivity, callback);
            } else {
                callback.finishLogic();
            }
        } else {
            callback.finishLogic();
        }
    }

    /**
     * Both buttons lead to exactly one finishLogic() call. Agreeing stores true in the preference
     * and in SDKGlobal.isAgreedProvince; a confirmed refusal sets only the global, so the dialog
     * returns on the next launch.
     */
    private void showPrivacyPolicyDialog(final Activity splashActivity, final ChannelLogicCallback callback) {
        final Dialog privacyDialog = new Dialog(splashActivity, R.style.LocaticonDialogStyle);
        privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View privacyView = LayoutInflater.from(splashActivity).inflate(R.layout.mob_privacy_dialog, null);
        privacyView.findViewById(R.id.mob_privacy_policy_refuse)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refusal opens a confirmation dialog over the privacy dialog instead of
                        // finishing at once.
                        AlertDialog alertDialog = new AlertDialog(splashActivity);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setTitle("提示");
                        alertDialog.setMessage("您确定要拒绝吗？拒绝后无法为您提供更好的服务！");
                        // The negative button repeats the agree path in full: it stores true, sets
                        // the global flag, finishes and closes both dialogs.
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PreferencesUtils.putBoolean(splashActivity, "privacy_policy_agree", true);
                                SDKGlobal.isAgreedProvince = true;
                                callback.finishLogic();
                                privacyDialog.dismiss();
                            }
                        });
                        // The positive button confirms the refusal and writes nothing to
                        // preferences.
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "残忍拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SDKGlobal.isAgreedProvince = false;
                                dialog.dismiss();
                                privacyDialog.dismiss();
                                callback.finishLogic();
                            }
                        });
                        alertDialog.show();
                    }
                });

        privacyView.findViewById(R.id.mob_privacy_policy_agree)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferencesUtils.putBoolean(splashActivity, "privacy_policy_agree", true);
                        SDKGlobal.isAgreedProvince = true;
                        callback.finishLogic();
                        privacyDialog.dismiss();
                    }
                });

        String subtitleStr = splashActivity.getResources().getString(R.string.privacy_dialog_subtitle);

        // The two clickable ranges are character offsets into the subtitle resource string;
        // setSpan throws IndexOutOfBoundsException if that string is shorter than the end offset.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(subtitleStr);
        // Opens the privacy policy page (isPrivacyPolicy true) without closing the splash dialog.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showDetailDialog(splashActivity, true);
            }
        }, 31, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 用户协议
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showDetailDialog(splashActivity, false);
            }
        }, 60, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Colours the same two ranges so that the clickable text stands out from the rest of the
        // subtitle.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#487EE3")), 31, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#487EE3")), 60, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        TextView privacySubtitle = privacyView.findViewById(R.id.privacy_subtitle);
        // Without LinkMovementMethod, touches on the TextView never reach the ClickableSpans.
        privacySubtitle.setMovementMethod(LinkMovementMethod.getInstance());
        privacySubtitle.setText(spannableStringBuilder);

        // Not cancelable, so the user must press one of the two buttons, and startup cannot
        // continue without finishLogic().
        privacyDialog.setCancelable(false);
        privacyDialog.setContentView(privacyView);
        privacyDialog.show();
    }

    /**
     * Uses the platform Dialog rather than the stub Dialog. isPrivacyPolicy picks the title and
     * which asset HTML page the WebView loads; any other value shows the service agreement.
     */
    public void showDetailDialog(Context context, boolean isPrivacyPolicy) {
        final android.app.Dialog detailDialog = new android.app.Dialog(context);


        View detailView = LayoutInflater.from(context).inflate(R.layout.mob_privacy_detail_dialog, null);
        if (detailDialog.getWindow() != null) {
            // The no-title feature must be requested before setContentView. The content is sized
            // to the px1000 by px800 dimension resources.
            detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            detailDialog.setContentView(detailView,
                    new ViewGroup.LayoutParams(ViewUtils.getDimenPX(R.dimen.px1000), ViewUtils.getDimenPX(R.dimen.px800)));
        }
        // The views are looked up through the dialog, so they come from detailView only after
        // setContentView has run.
        detailDialog.findViewById(R.id.privacy_detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailDialog.dismiss();
            }
        });
        TextView privacyTitle = detailDialog.findViewById(R.id.privacy_detail_title);
        WebView privacyContent = detailDialog.findViewById(R.id.privacy_detail_content);

        if (isPrivacyPolicy) {
            privacyTitle.setText("隐私政策");
            privacyContent.loadUrl("file:///android_asset/PrivacyAgreement.html");
        }else {
            privacyTitle.setText("用户协议");
            privacyContent.loadUrl("file:///android_asset/ServiceAgreement.html");
        }
        // Touches outside the dialog are ignored; the close button, or the back key since
        // cancelable is left unchanged, closes it.
        detailDialog.setCanceledOnTouchOutside(false);
        detailDialog.show();
    }

    /**
     * Separate from ChannelAssist.ChannelLogicCallback although it declares the same single
     * method, so callers must implement this type to use this class.
     */
    public interface ChannelLogicCallback {
        // 专属逻辑处理完成
        void finishLogic();
    }
}
