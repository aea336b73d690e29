/*
 * Consent dialog that cannot be dismissed by a back press or an outside touch. Its text highlights
 * two phrases from resources that open web pages when tapped. Disagree finishes the host activity.
 * Confirm dismisses the dialog, calls showAdv if the host is GoctWelcomeActivity, and stores
 * HAD_SHOW as true in shared preferences.
 */
package com.zentavia.goctapp.main.login.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.me.activity.GoctWebPageActivity;
import com.zentavia.goctapp.main.welcome.activity.GoctWelcomeActivity;
import com.zentavia.goctapp.util.SharedPreferencesUtil;

public class PrivacyDialogFragment extends DialogFragment {

    /**
     * Preference key that is written as true only when the user confirms.
     */
    public static final String HAD_SHOW = "HAD_SHOW";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not cancelable, so back presses and outside touches cannot close it and the user must
        // pick a button.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_privacy, container, false);

        String agreement = getString(R.string.agreement);
        String privacy = getString(R.string.privacy);
        String fullString = getString(R.string.warm_content);

        SpannableString spannableString = new SpannableString(fullString);
        // Both phrases must occur in warm_content, because indexOf returns -1 otherwise and
        // setSpan would throw. Only the first occurrence is used; for example, a 6-character
        // agreement at index 10 spans 10 to 16.
        int agreementEnd =  fullString.indexOf(agreement) + agreement.length();
        int privacyEnd =  fullString.indexOf(privacy) + privacy.length();

        // The colour span and the click span cover the same range, so the coloured text is what
        // responds to taps.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main)), fullString.indexOf(agreement), agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // keep the text style set by the colour span, without link styling
            }

            @Override
            public void onClick(@NonNull View widget) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Drops pending input events, such as a queued long press, before leaving for
                    // the web page.
                    widget.cancelPendingInputEvents();
                }
                // 2 is passed for the agreement phrase; the privacy phrase passes 3.
                GoctWebPageActivity.start(getActivity(), 2);
            }
        }, fullString.indexOf(agreement), agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main)), fullString.indexOf(privacy), privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // keep the text style set by the colour span, without link styling
            }

            @Override
            public void onClick(@NonNull View widget) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    widget.cancelPendingInputEvents();
                }
                GoctWebPageActivity.start(getActivity(), 3);
            }
        }, fullString.indexOf(privacy), privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvContent = view.findViewById(R.id.tvContent);
        // LinkMovementMethod routes touches to the ClickableSpans; without it the phrases would be
        // coloured but do nothing.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableString);

        // Disagree writes nothing, so HAD_SHOW stays unset.
        view.findViewById(R.id.tvDisagree).setOnClickListener(v -> getActivity().finish());
        view.findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            // The dialog is dismissed first, then showAdv runs for the welcome screen, then the
            // flag is saved; apply writes it in the background.
            dismiss();
            if (getActivity() instanceof GoctWelcomeActivity) {
                ((GoctWelcomeActivity) getActivity()).showAdv();
            }

            SharedPreferences.Editor editor = SharedPreferencesUtil.sharedPreferences().edit();
            editor.putBoolean(HAD_SHOW, true);
            editor.apply();
        });
        return view;
    }

}
