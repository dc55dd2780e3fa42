/*
 * Collects seven form fields into an ApplyServiceInput, checks them on every edit, and submits
 * them through the static IInviteOperate. The form comes from the "activeService" JSON extra when
 * present, otherwise from a draft cached through SPHelper, otherwise a fresh object. findView
 * fills each edit text and attaches watchers that write edits back into input and re-run the
 * checks. A field that fails shows a red divider and a warning icon, and the sure button is
 * enabled only when all seven pass. onDestroy stores input as the draft, and a successful submit
 * clears it.
 */
package cn.com.garrivik.user.module.control;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.common.base.BaseUserActivity;
import cn.com.garrivik.user.module.bean.ApplyServiceInput;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IInviteOperate;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.StringUtils;

public class AddInviteActivity extends BaseUserActivity {

	private View divide_contact_name;
	private View divide_contact_phone_num;
	private View divide_enterprise_name;
	private View divide_enterprise_address;
	private View divide_carrier_name;
	private View divide_seller_name;
	private View divide_seller_phone_num;

	private ImageView img_contact_name;
	private ImageView img_contact_phone_num;
	private ImageView img_enterprise_name;
	private ImageView img_enterprise_address;
	private ImageView img_carrier_name;
	private ImageView img_seller_name;
	private ImageView img_seller_phone_num;

	private AppCompatButton btnSure;

	private ApplyServiceInput input;

	/**
	 * Shared by every instance, and it must be set through setInviteOperate before the sure button
	 * is pressed, because addInvite calls it directly.
	 */
	private static IInviteOperate operate;
	/**
	 * Key under which the unsent form is stored as JSON; an empty value there means no draft.
	 */
	private static final String ADD_INVITE_INPUT = "IBOLO_CACHE_ADD_INVITE_INPUT";

	public static void setInviteOperate(IInviteOperate operate) {
		AddInviteActivity.operate = operate;
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		// A missing key yields the empty default, so input stays null and findView falls back to
		// the cached draft.
		String activeServiceJson = extras.getString("activeService", "");
		if (!StringUtils.isEmpty(activeServiceJson)) {
			input = GsonUtil.fromJson(activeServiceJson, ApplyServiceInput.class);
		}
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_add_apply_service;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void findView(View view) {
		if (input == null) {
			// getCachedInput never returns null, so the field accesses below can rely on input and
			// its four holders.
			input = getCachedInput();
		}

		// Each call passes the field's current value as the starting text and a callback that
		// copies every later edit back into that same field of input.
		addTextChangeListener(view, R.id.et_contact_name, input.contacts.name, new OnTextChangedListener() {
			@Override
			public void onChanged(String changedText) {
				input.contacts.name = changedText;
			}
		});
		addTextChangeListener(view, R.id.et_contact_phone_num, input.contacts.phone, new OnTextChangedListener() {
			@Override
			public void onChanged(String changedText) {
				input.contacts.phone = changedText;
			}
		});
		addTextChangeListener(view, R.id.et_enterprise_name, input.store.name, new OnTextChangedListener() {
			@Override
			public void onChanged(String changedText) {
				input.store.name = changedText;
			}
		});
		addTextChangeListener(view, R.id.et_enterprise_address, input.store.address, new OnTextChangedListener() {
			@Override
			public void onChanged(String changedText) {
				input.store.address = changedText;
			}
		});
		addTextChangeListener(view, R.id.et_carrier_name, input.service_provider.name, new OnTextChangedListener() {
			@Override
			public void onChanged(String changedText) {
				input.service_provider.name = changedText;
			}
		});
		addTextChangeListener(view, R.id.et_seller_name, input.sales_contact.name, new OnTextChangedListener() {
			@Override
			public void onChanged(String changedText) {
				input.sales_contact.name = changedText;
			}
		});
		addTextChangeListener(view, R.id.et_seller_phone_num, input.sales_contact.phone, new OnTextChangedListener() {
			@Override
			public void onChanged(String changedText) {
				input.sales_contact.phone = changedText;
			}
		});

		btnSure = view.findViewById(R.id.btn_sure);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addInvite();
			}
		});

		divide_contact_name = view.findViewById(R.id.divide_contact_name);
		divide_contact_phone_num = view.findViewById(R.id.divide_contact_phone_num);
		divide_enterprise_name = view.findViewById(R.id.divide_enterprise_name);
		divide_enterprise_address = view.findViewById(R.id.divide_enterprise_address);
		divide_carrier_name = view.findViewById(R.id.divide_carrier_name);
		divide_seller_name = view.findViewById(R.id.divide_seller_name);
		divide_seller_phone_num = view.findViewById(R.id.divide_seller_phone_num);

		img_contact_name = view.findViewById(R.id.img_warning_contact_name);
		img_contact_phone_num = view.findViewById(R.id.img_warning_contact_phone_num);
		img_enterprise_name = view.findViewById(R.id.img_warning_enterprise_name);
		img_enterprise_address = view.findViewById(R.id.img_warning_enterprise_address);
		img_carrier_name = view.findViewById(R.id.img_warning_carrier_name);
		img_seller_name = view.findViewById(R.id.img_warning_seller_name);
		img_seller_phone_num = view.findViewById(R.id.img_warning_seller_phone_num);

		// Runs once after all dividers and icons are found, so a pre-filled form opens with its
		// failing fields already marked and the button set to match.
		checkSureButtonStatus();
	}

	@Override
	protected void init() {
		ToolBarUtil.setToolBarAttrs(this,toolbar,getStrings(R.string.invite_apply_for_service),1);
	}

	@Override
	public void loadNetData() {

	}

	private void addInvite() {
		// The dialog stays up until one of the two callbacks hides it.
		showLoadingDialog(getString(R.string.invite_service_adding));
		operate.addApplyService(this,input, new IRequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				showMsg(getStrings(R.string.invite_service_success),true);
				hideLoadingDialog();
				// Clearing input makes onDestroy save an empty draft, so the next opening starts
				// blank instead of showing the submitted form.
				input = null;
				finish();
			}

			@Override
			public void onError(String error) {
				// input is kept on error, so the entered values stay on screen and are saved as
				// the draft on destroy.
				showMsg(error,false);
				hideLoadingDialog();
			}
		});
	}

	/**
	 * Checks all seven fields without stopping at the first failure, so every invalid field gets
	 * marked; flag ends false if any check fails. For example, with every field filled but the
	 * seller phone set to "123", only that divider turns red and the button is disabled.
	 */
	private void checkSureButtonStatus() {
		boolean flag = true;

		if (StringUtils.isEmpty(input.contacts.name)) {
			flag = false;
			setDividerEnable(divide_contact_name, img_contact_name, false);
		} else {
			setDividerEnable(divide_contact_name, img_contact_name, true);
		}

		if (!isPhoneNumValid(input.contacts.phone)) {
			flag = false;
			setDividerEnable(divide_contact_phone_num, img_contact_phone_num, false);
		} else {
			setDividerEnable(divide_contact_phone_num, img_contact_phone_num, true);
		}

		if (StringUtils.isEmpty(input.store.name)) {
			flag = false;
			setDividerEnable(divide_enterprise_name, img_enterprise_name, false);
		} else {
			setDividerEnable(divide_enterprise_name, img_enterprise_name, true);
		}

		if (StringUtils.isEmpty(input.store.address)) {
			flag = false;
			setDividerEnable(divide_enterprise_address, img_enterprise_address, false);
		} else {
			setDividerEnable(divide_enterprise_address, img_enterprise_address, true);
		}

		if (StringUtils.isEmpty(input.service_provider.name)) {
			flag = false;
			setDividerEnable(divide_carrier_name, img_carrier_name, false);
		} else {
			setDividerEnable(divide_carrier_name, img_carrier_name, true);
		}

		if (StringUtils.isEmpty(input.sales_contact.name)) {
			flag = false;
			setDividerEnable(divide_seller_name, img_seller_name, false);
		} else {
			setDividerEnable(divide_seller_name, img_seller_name, true);
		}

		if (!isPhoneNumValid(input.sales_contact.phone)) {
			flag = false;
			setDividerEnable(divide_seller_phone_num, img_seller_phone_num, false);
		} else {
			setDividerEnable(divide_seller_phone_num, img_seller_phone_num, true);
		}

		btnSure.setEnabled(flag);
	}

	/**
	 * INVISIBLE rather than GONE hides the warning icon while keeping its space, so the row does
	 * not shift when the state flips.
	 */
	private void setDividerEnable(View view, ImageView iv, boolean isEnable) {
		if (isEnable) {
			view.setBackgroundResource(com.yw.library.R.color.divider_color);
			iv.setVisibility(View.INVISIBLE);
		} else {
			view.setBackgroundResource(com.yw.library.R.color.red);
			iv.setVisibility(View.VISIBLE);
		}
	}

	private void addTextChangeListener(View view, int editTextId, String defaultText, final OnTextChangedListener listener) {
		AppCompatEditText et = view.findViewById(editTextId);

		// A null or empty value leaves the edit text as it was inflated.
		if (!StringUtils.isEmpty(defaultText)) {
			et.setText(defaultText);
		}

		// The watcher is attached after setText, so filling the field does not trigger onChanged
		// or a check before the divider views are looked up.
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (null != listener) {
					listener.onChanged(s.toString());
					checkSureButtonStatus();
				}
			}
		});
	}

	protected interface OnTextChangedListener {
		void onChanged(String changedText);
	}

	/**
	 * Public and static so it can be called without an instance. Null or empty input returns false
	 * without running the pattern; otherwise String.matches needs the whole string to fit, which
	 * allows an optional 86 or +86 prefix and requires the number to start with 1 and end in six
	 * digits.
	 */
	public static boolean isPhoneNumValid(String phoneNum) {
		String regex = "^(?:\\+?86)?1(?:3\\d{3}|5[^4\\D]\\d{2}|8\\d{3}|7(?:[0-35-9]\\d{2}|4(?:0\\d|1[0-2]|9\\d))|9[0-35-9]\\d{2}|6[2567]\\d{2}|4(?:(?:10|4[01])\\d{3}|[68]\\d{4}|[579]\\d{2}))\\d{6}$";

		if (!StringUtils.isEmpty(phoneNum)) {
			return phoneNum.matches(regex);
		}

		return false;
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy so the draft is written whenever the screen is destroyed;
		// input is null here only after a successful submit.
		saveCachedInput(input);
		super.onDestroy();
	}

	private void saveCachedInput(ApplyServiceInput input) {
		if (null != input) {
			String json = GsonUtil.toJson(input);
			SPHelper.saveStringData(ADD_INVITE_INPUT, json);
		} else {
			// Writing an empty string replaces any older draft instead of removing the key.
			SPHelper.saveStringData(ADD_INVITE_INPUT, "");
		}
	}

	/**
	 * When nothing is stored, or parsing yields null, a fresh ApplyServiceInput is returned
	 * instead, so callers always get an object with its four holders.
	 */
	private ApplyServiceInput getCachedInput() {
		String json = SPHelper.getStringData(ADD_INVITE_INPUT, "");
		ApplyServiceInput input = null;
		if (!StringUtils.isEmpty(json)) {
			input = GsonUtil.fromJson(json, ApplyServiceInput.class);
		}

		if (null == input) {
			input = new ApplyServiceInput();
		}
		return input;
	}
}
