/*
 * Decides at the splash screen whether startup must wait behind a privacy-policy dialog, then
 * hands control back through ChannelLogicCallback.finishLogic(). A lazily created shared instance
 * sets the static isUmChannel flag from app metadata in its constructor. doLogicInSplashActivity
 * combines that flag with the stored "privacy_policy_agree" preference and either finishes at once
 * or shows the dialog, whose buttons record the choice and then finish.
 */
package com.solmero.business.assist;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solmero.Ads.R;
import com.solmero.business.utils.AppUtils;
import com.solmero.business.utils.PreferencesUtils;
import com.solmero.business.utils.ViewUtils;
import com.solmero.stub.Dialog;

/**
 * 渠道间专属差异化处理
 */

public class ChannelAssist {

    /**
     * Created on the first getInstance() call and reused after that; until a constructor has run,
     * isUmChannel keeps its default of false.
     */
    public static ChannelAssist mInstance;

    public static ChannelAssist getInstance(){
        if(mInstance == null){
            mInstance = new ChannelAssist();
        }
        return mInstance;
    }

    /**
     * True when AppUtils.getAppMetaData returns a non-empty value for "mob_umengKey" on
     * SDKGlobal.mApplication; the field is static but is assigned again by every constructor call.
     */
    private static boolean isUmChannel;
    public ChannelAssist(){
        isUmChannel = !TextUtils.isEmpty(AppUtils.getAppMetaData(SDKGlobal.mApplication, "mob_umengKey"));
    }

    /**
     * 开屏页专属逻辑处理
     * @param splashActivity    开屏Activity
     * @param callback          回调
     */
    public void doLogicInSplashActivity(final Activity splashActivity, final ChannelLogicCallback callback){
        if(splashActivity != null){
            // Refusing stores false, so a user who refused sees the dialog again on every later
            // launch while isUmChannel stays true.
            boolean isAgree = PreferencesUtils.getBoolean(splashActivity, "privacy_policy_agree");
            // A stored agreement or a false isUmChannel skips the dialog; both branches end in
            // exactly one finishLogic() call.
            if(!isAgree && isUmChannel) {
                showPrivacyPolicyDialog(splashActivity, callback);
            }else{
                callback.finishLogic();
            }
        }else{
            callback.finishLogic();
        }
    }

    /**
     * Both buttons store the choice in "privacy_policy_agree" and finish the logic.
     */
    private static void showPrivacyPolicyDialog(final Activity splashActivity, final ChannelLogicCallback callback){

        final Dialog dialog = new Dialog(splashActivity, R.style.LocaticonDialogStyle);
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(splashActivity).inflate(R.layout.mob_dialog_privacy_policy, null);
        layout.findViewById(R.id.mob_privacy_policy_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusal does not stop startup: it records false and still calls finishLogic(),
                // just as agreeing does.
                PreferencesUtils.putBoolean(splashActivity, "privacy_policy_agree", false);
                dialog.cancel();
                callback.finishLogic();
            }
        });

        layout.findViewById(R.id.mob_privacy_policy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferencesUtils.putBoolean(splashActivity, "privacy_policy_agree", true);
                callback.finishLogic();
                dialog.cancel();
            }
        });

        // Not cancelable, so the back key cannot close the dialog without a choice and
        // finishLogic() cannot be skipped.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
        // Copies the window's current attributes so that only the width and height change, to the
        // px800 and px600 dimension resources.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewUtils.getDimenPX(R.dimen.px800);
        layoutParams.height = ViewUtils.getDimenPX(R.dimen.px600);
        dialog.getWindow().setAttributes(layoutParams);
    }

    public interface ChannelLogicCallback{
        // 专属逻辑处理完成
        void finishLogic();
    }


}
