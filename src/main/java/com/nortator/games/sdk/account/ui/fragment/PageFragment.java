/*
 * Base of the account pages that share the dl_sdk_acc_page layout: a title bar, a message, up to
 * three inputs, a get-code button, a main button and a second button. Each page shows the parts it
 * names and acts on the buttons.
 */
package com.nortator.games.sdk.account.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.account.utils.CountDownTimerUtils;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * Subclasses override the hooks below. onViewCreated reads them after inflation, and onClick
 * routes the three buttons to onCommit, onOther and sendCode. A request that should close the page
 * on success takes its callback from closeOnSuccess and puts its follow-up work in onSuccess.
 */
public abstract class PageFragment extends BaseDialogFragment {
    /**
     * Index i here is both the argument to input(i) and the position of the i-th hint from
     * inputs().
     */
    private static final String[] INPUTS = {"dl_sdk_acc_page_input_1", "dl_sdk_acc_page_input_2", "dl_sdk_acc_page_input_3"};
    /**
     * Created only after a code is sent successfully and the view still exists. It stays null
     * until then.
     */
    private CountDownTimerUtils countDownTimer;

    protected abstract String getTitle();

    /**
     * Null or empty hides the message line.
     */
    protected String message() {
        return null;
    }

    /**
     * Hints of the inputs the page shows, in order.
     */
    protected String[] inputs() {
        // An empty array hides all three inputs. Hints past the third are ignored, because
        // onViewCreated loops over INPUTS only.
        return new String[0];
    }

    protected boolean withCode() {
        // True shows the get-code button, whose click sends a code to the phone in the first
        // input.
        return false;
    }

    protected String commitText() {
        return "确定";
    }

    protected String otherText() {
        // Null or empty hides the second button.
        return null;
    }

    protected void onCommit() {
        // Default for pages with nothing to submit: the main button only closes the page.
        dismissAllowingStateLoss();
    }

    protected void onOther() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_page"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleUtils.getInstance().init(view, true, false, getTitle(), clickListener);
        TextView message = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_page_message"));
        message.setText(message());
        // message() is called twice here and inputs() several times in each loop pass. A subclass
        // that computes these values does that work on every call.
        message.setVisibility(TextUtils.isEmpty(message()) ? View.GONE : View.VISIBLE);
        for (int i = 0; i < INPUTS.length; i++) {
            EditText input = view.findViewById(ResourcesUtil.getId(INPUTS[i]));
            // Example: inputs() with two hints shows input_1 and input_2 with those hints, and
            // hides input_3 with an empty hint.
            input.setVisibility(i < inputs().length ? View.VISIBLE : View.GONE);
            input.setHint(i < inputs().length ? inputs()[i] : "");
        }
        view.findViewById(ResourcesUtil.getId("dl_sdk_acc_page_get_code")).setVisibility(withCode() ? View.VISIBLE : View.GONE);
        Button other = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_page_other"));
        other.setText(otherText());
        other.setVisibility(TextUtils.isEmpty(otherText()) ? View.GONE : View.VISIBLE);
        ((Button) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_page_commit"))).setText(commitText());
        for (String id : new String[]{"dl_sdk_acc_page_get_code", "dl_sdk_acc_page_commit", "dl_sdk_acc_page_other"}) {
            view.findViewById(ResourcesUtil.getId(id)).setOnClickListener(clickListener);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in order. Subclasses that handle another id check it first and pass
        // everything else here.
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_page_commit")) {
            // The soft keyboard on the dialog is closed before the page's own commit handling
            // runs.
            PlatformUtils.closeInputMethod(getDialog());
            onCommit();
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_page_other")) {
            onOther();
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_page_get_code")) {
            sendCode();
        } else {
            // Any other click, such as the title bar, goes to AccUtils.setTitleClick.
            AccUtils.setTitleClick(this, v, getActivity());
        }
    }

    protected String input(int index) {
        // Returns the trimmed text, so "  abc " becomes "abc". The index must be 0 to 2, and the
        // view must exist because getView() is used directly.
        return ((EditText) getView().findViewById(ResourcesUtil.getId(INPUTS[index]))).getText().toString().trim();
    }

    /**
     * The first input as a phone number: 11 digits starting with 1; null, after a toast, otherwise.
     */
    protected String phone() {
        String phone = input(0);
        // Example: "13800138000" has 11 characters and starts with '1', so it is returned. "12345"
        // shows the format toast, and an empty field shows the empty-phone toast.
        if (phone.length() == 11 && phone.charAt(0) == '1') {
            return phone;
        }
        PlatformUtils.showToastOne(getActivity(), TextUtils.isEmpty(phone) ? "手机号不能为空" : "手机号格式不正确");
        return null;
    }

    private void sendCode() {
        // An invalid phone stops here with the toast from phone(), and no request is sent.
        String phone = phone();
        if (phone == null) {
            return;
        }
        AccountNetwork.getInstance().sendVerifyCode(getActivity(), phone, getArguments(), this, handleAble,
                new OnRequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String data, Bundle bundle) {
                        // The response can arrive after the page is closed. getView() is then null
                        // and no timer starts.
                        if (getView() != null) {
                            // 60000 ms with 1000 ms ticks gives a 60-second countdown on the
                            // get-code button.
                            countDownTimer = new CountDownTimerUtils((Button) getView().findViewById(
                                    ResourcesUtil.getId("dl_sdk_acc_page_get_code")), 60000, 1000);
                            countDownTimer.start();
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String message) {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so it no longer updates the button of a destroyed view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * A callback that closes the page on success.
     */
    protected <T> OnRequestCallback<T> closeOnSuccess() {
        return new OnRequestCallback<T>() {
            @Override
            public void onRequestSuccess(T data, Bundle bundle) {
                // onSuccess runs before dismissal, so subclasses can still switch dialogs or read
                // getArguments() there.
                onSuccess(data);
                dismissAllowingStateLoss();
            }

            // On failure the page stays open with its inputs filled, so the user can submit again.
            @Override
            public void onRequestFailed(int code, String message) {
            }
        };
    }

    /**
     * Hook for closeOnSuccess. data is the request result, which subclasses cast to the type they
     * expect.
     */
    protected void onSuccess(Object data) {
    }
}
