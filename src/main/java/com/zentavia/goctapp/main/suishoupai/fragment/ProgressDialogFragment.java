/*
 * Builds an untitled dialog that cannot be cancelled, with a transparent window background around
 * the progress_dialog layout. It shows the optional message that newInstance stores under the
 * "message" argument.
 */
package com.zentavia.goctapp.main.suishoupai.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zentavia.goctapp.R;

public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceSate) {
        View v = getActivity().getLayoutInflater().
                inflate(R.layout.progress_dialog, null);
        TextView tvMsg = (TextView) v.findViewById(R.id.tvMsg);
        // Hides the message view when there are no arguments or the message is null or empty, so
        // newInstance(null) gives a bare progress indicator.
        if (getArguments() == null || TextUtils.isEmpty(getArguments().getString("message"))) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(getArguments().getString("message"));
        }

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Neither a back press nor a touch outside dismisses it, so the caller must dismiss the
        // fragment itself.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(v);
        return dialog;
    }
}
