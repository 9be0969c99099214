/*
 * First registration step: the user types a mobile number and the code shown by ValidateImageView.
 * The typed code is compared locally with the generated code before any request is sent.
 * RegistRequest.registApply then checks the number. On result code 1 the number is handed to
 * RegistActivity, which switches to fragment 1; 0 and 101 show error toasts. The host activity
 * must be RegistActivity, because the callback casts to it.
 */
package com.galdefen.business.sys.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdefen.base.network.HttpCompleteListener;
import com.galdefen.base.util.StringUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.ValidateImageView;
import com.galdefen.business.sys.request.RegistRequest;
import com.galdefen.business.sys.view.activity.RegistActivity;
import com.galdefen.wisco.R;

public class RegistApplyFragment extends Fragment implements View.OnClickListener {
    private EditText etMobile, etCode;
    private ValidateImageView ivCode;
    private Button btnNext;
    /**
     * Holds the code generated with the current image; it is replaced on each image tap and
     * compared with the typed code.
     */
    private String valiCode;
    public static RegistApplyFragment newInstance() {
        RegistApplyFragment fragment = new RegistApplyFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_sys_regist_applay, container, false);
        etMobile = (EditText) view.findViewById(R.id.et_mobile);
        etCode = (EditText) view.findViewById(R.id.et_code);
        ivCode = (ValidateImageView) view.findViewById(R.id.iv_code);
        btnNext = (Button) view.findViewById(R.id.btn_next);
        valiCode = ivCode.getValidataAndSetImage(ValidateImageView.VALICODE);
        ivCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        return view;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_code:
                // A new image makes any code typed for the old one fail the check.
                valiCode = ivCode.getValidataAndSetImage(ValidateImageView.VALICODE);
                break;

            case R.id.btn_next:
                getSMSPassword();
                break;

            default:
                break;
        }
    }
    public void getSMSPassword() {
        String mobile = etMobile.getText().toString();
        String code = etCode.getText().toString();
        // Both fields must be non-empty before the code is even compared.
        if (StringUtil.isEmpty(mobile) || StringUtil.isEmpty(code)) {
            Toast.makeText(getActivity(), "请输入手机和验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Exact, case-sensitive match, so "aB3d" typed against "ab3d" is rejected without a
        // request.
        if (!valiCode.equals(code)) {
            Toast.makeText(getActivity(), "验证码错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // 判断手机号是否已被注册
        RegistRequest.registApply(mobile, new HttpCompleteListener() {

            @Override
            public void onHttpComplete(int what, Object data) {
                switch (what) {
                    // On success the number is read again from the field, not from mobile, and the
                    // activity moves to fragment 1.
                    case 1:
                        ((RegistActivity) getActivity()).setMobile(etMobile.getText().toString());
                        ((RegistActivity) getActivity()).switchFragment(1);
                        break;
                    case 0:
                        ToastUtil.showMessage(getActivity(), "获取密码错误，请稍后再试");
                        break;
                    case 101:
                        // 已被注册
                        ToastUtil.showMessage(getActivity(), "手机号已被使用");
                        break;
                    // Any other result code is ignored, with no message to the user.
                    default:
                        break;
                }
            }
        }, getActivity());

    }



}
