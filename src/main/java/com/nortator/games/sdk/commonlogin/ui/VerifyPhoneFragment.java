/*
 * Shows a dialog where the user enters a phone number, requests an SMS verification code and then
 * submits that code. Button clicks and soft-keyboard actions both lead into the same two paths.
 * sendVerifyCode checks the number and asks AccountNetwork to send a code, then starts a countdown
 * on the button when that succeeds. verificationCode checks the number and the code, asks
 * CommonNetwork to verify them, and on success passes "REST_PASSWORD" with the returned arguments
 * to switchDialog. A successful send creates the countdown timer, and dismiss cancels it.
 */
package com.nortator.games.sdk.commonlogin.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.account.utils.CountDownTimerUtils;
import com.nortator.games.sdk.commonlogin.network.CommonNetwork;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 验证手机界面
 */
public class VerifyPhoneFragment extends BaseDialogFragment implements TextView.OnEditorActionListener{
	
	// 获取验证码按钮
	private Button getVerifyCode;
	// 手机号码
	private EditText phoneNum;
	// 验证码
	private EditText verifyCode;
	// 验证码倒计时
	private CountDownTimerUtils countDownTimerUtils;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The layout is looked up by resource name at runtime through ResourcesUtil rather than
		// through a generated R constant.
		return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_verify_phone"), container,
				false);
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView has to run before initEvent, because initEvent attaches listeners to the fields
		// that initView assigns; in the other order phoneNum would still be null.
		initView(view);
		initEvent();
	}
	
	private void initEvent(){
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// Checking ACTION_DOWN makes one press of the back key dismiss the dialog once,
				// instead of once for the down event and again for the up event.
				if((keyCode==KeyEvent.KEYCODE_BACK) && event.getAction()== KeyEvent.ACTION_DOWN){//回退键
					AccLog.e("VerifyPhoneFragment-监听到返回键dismiss()");
					// The state-loss variant lets the dismissal go ahead even after the host has
					// saved its state.
					dismissAllowingStateLoss();
					return true;
				}
				return false;
			}
		});
		
		// 点击软键盘
		phoneNum.setOnEditorActionListener(this);
		// Both fields share one listener, and onEditorAction picks its action from the IME action
		// id, not from the field that fired.
		verifyCode.setOnEditorActionListener(this);
		getVerifyCode.setOnClickListener(clickListener);
	}
	
	private void initView(View view){
		TitleUtils.getInstance().init(view, true, false, getTitle(), clickListener);

		// IDs are resolved by name, and onClick compares clicked views against the same names.
		getVerifyCode = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_verify_get_code"));
		View verifyCommit = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_verify_commit"));
		verifyCommit.setOnClickListener(clickListener);
		// 获取手机号码
		phoneNum = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_verify_input_phone_num"));
		verifyCode = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_verify_code"));
	}
	
	// 标题
	protected String getTitle() {
		return "验证手机";
	}
	
	@Override
	public void onClick(View v) {
		// IDs come from runtime lookups and are not compile-time constants, so they are compared
		// with if/else rather than a switch.
		if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_verify_get_code")) { // 发送验证码
			sendVerifyCode();
		}else if(v.getId() == ResourcesUtil.getId("dl_sdk_acc_verify_commit")){
			verificationCode();
		} else {
			// Any other clicked view is handed to AccUtils.setTitleClick.
			AccUtils.setTitleClick(this, v, getActivity());
		}
		
	}
	
	// 发送验证码
	private void sendVerifyCode() {
		// Closes the soft keyboard first, so it is hidden on the error paths and on the request
		// path alike.
		PlatformUtils.closeInputMethod(getDialog());
		String phoneString = phoneNum.getText().toString().trim();
		if (TextUtils.isEmpty(phoneString)) {
			PlatformUtils.showToastOne(getActivity(), "手机号不能为空");
			return;
		}
		// Accepts only input that is exactly 11 characters long and starts with '1'; "12345678901"
		// passes, while "1234567890" (10 characters) and "22345678901" fail.
		if (phoneString.length() == 11 && phoneString.charAt(0) == '1') { 
			AccountNetwork.getInstance().sendVerifyCode(getActivity(),
					phoneString, getArguments(), this, handleAble, new OnRequestCallback<String>() {

						@Override
						public void onRequestSuccess(String data, Bundle args) {
							// The countdown runs for 60000 ms with a 1000 ms tick, which gives 60
							// one-second steps shown through the get-code button.
							countDownTimerUtils = new CountDownTimerUtils(getVerifyCode, 60000, 1000);
							if(countDownTimerUtils!=null){
								countDownTimerUtils.start();
							}

							// Waits 500 ms before focusing the code field and opening the keyboard
							// on it.
							getMainHandler().postDelayed(new Runnable() {

								@Override
								public void run() {
									verifyCode.requestFocus();
									PlatformUtils.showSoftInput(getActivity(), verifyCode);
								}
							}, 500);
						}

						@Override
						public void onRequestFailed(int errorCode, String msg) {

						}
					});

		}else{
			PlatformUtils.showToastOne(getActivity(), "手机号格式不正确");
		}
	}
	
	// 验证码校验
	private void verificationCode() {
		PlatformUtils.closeInputMethod(getDialog());
		String phoneString = phoneNum.getText().toString().trim();
		if (TextUtils.isEmpty(phoneString)) {
			PlatformUtils.showToastOne(getActivity(), "手机号不能为空");
			return;
		}
		if (phoneString.length() == 11 && phoneString.charAt(0) == '1') {
			// The code is only checked for being non-empty; nothing here checks its length or
			// format.
			String code = verifyCode.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				PlatformUtils.showToastOne(getActivity(), "验证码不能为空");
				return;
			}
			CommonNetwork.getInstance().findPwdVerificationCode(getActivity(), phoneString, code, getArguments(), this, handleAble, 
					new OnRequestCallback<String>() {

						@Override
						public void onRequestSuccess(String data, Bundle args) {
							// The Bundle returned by the request is forwarded as is to the next
							// dialog.
							handleAble.switchDialog("REST_PASSWORD", args);
						}

						@Override
						public void onRequestFailed(int errorCode, String msg) {
							
						}
					});
		}else{
			PlatformUtils.showToastOne(getActivity(), "手机号格式不正确");
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Cancelling stops the countdown from ticking on the button after the dialog closes, and
		// setting the field to null lets a later send create a fresh timer.
		if (countDownTimerUtils != null) {
			countDownTimerUtils.cancel();
			countDownTimerUtils = null;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_ACTION_NEXT requests a code and IME_ACTION_GO submits it; other action ids do
		// nothing here.
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			sendVerifyCode();
		}else if(actionId == EditorInfo.IME_ACTION_GO){
			verificationCode();
		}
		// Returning false leaves the action unconsumed, so the system still applies its default
		// handling.
		return false;
	}
}
