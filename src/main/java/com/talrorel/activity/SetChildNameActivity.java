/*
 * Asks for a name, with hint text that depends on whether the stored role is 1, and verifies it
 * against the "phone" extra through ApiClient.verifyChildName. Depending on the reply code it
 * opens RegUserInfoActivity for a result with the returned user, or counts failures in two
 * separate counters and, on the second failure of a kind, resets that counter and opens
 * RegUserInfoActivity. When that screen returns RESULT_OK under requestCodeChooseCity, this screen
 * finishes too.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.activity.regist.RegUserInfoActivity;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.respose.ResponseXXTChildName;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

public class SetChildNameActivity extends BaseActivity implements View.OnClickListener {
    private String phone;
    private EditText nameInput;
    private String childName;
    /**
     * Id of the latest verify request; reply handling runs only for a matching id.
     */
    private long requestId;
    private TextView nameHintView;
    /**
     * Counts "20300" replies and is reset to 0 on reaching 2, so every second such reply
     * redirects.
     */
    private int nameMismatchCount = 0;
    /**
     * Same scheme for "20302" replies, kept apart so the two kinds never add together.
     */
    private int verifyFailCount = 0;

    @Override
    public void onRequestError(long requestId, VolleyError volleyError) {
        super.onRequestError(requestId, volleyError);
        UIHelper.dismissLoading();
        showToast("网络环境不给力，请检查网络");
    }


    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject response, T listEntity) {
        // The loading dialog closes before the id check, so even a reply for another request
        // dismisses it.
        UIHelper.dismissLoading();
        if (requestId == this.requestId) {
            ResponseXXTChildName xxtChildName = (ResponseXXTChildName) listEntity;
            // Only "00000" moves on with the returned user; it starts for a result so
            // onActivityResult can close this screen afterwards.
            if (xxtChildName.getCode().equals("00000")) {
                Intent toCompleteInfo = new Intent(this, RegUserInfoActivity.class);
                toCompleteInfo.putExtra("user", xxtChildName.getUser());
                AppManager.getInstance().startActivityForResultDefault(this, toCompleteInfo, RegUserInfoActivity.requestCodeChooseCity);
            } else if (xxtChildName.getCode().equals("20300")) {
                // Example: the first mismatch makes the count 1 and asks for a retry; the second
                // makes it 2, shows a toast, resets to 0 and opens registration without a result.
                // Reply codes other than these three do nothing.
                nameMismatchCount++;
                if (nameMismatchCount == 2) {
                    showToast("您登记的校讯通资料可能有误，请重新填写");
                    nameMismatchCount = 0;
                    AppManager.getInstance().startActivity(this, RegUserInfoActivity.class);
                } else {
                    showToast("姓名不匹配，请重新填写");
                }
            } else if (xxtChildName.getCode().equals("20302")) {
                verifyFailCount++;
                if (verifyFailCount == 2) {
                    showToast("验证异常，请重新填写");
                    verifyFailCount = 0;
                    AppManager.getInstance().startActivity(this, RegUserInfoActivity.class);
                } else {
                    showToast("验证失败，请重试");
                }
            }
        }
    }


    @Override
    public String getPageName() {
        return SetChildNameActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {
        phone = getIntent().getStringExtra("phone");
        nameInput = (EditText) findViewById(R.id.childName);
        nameHintView = (TextView) findViewById(R.id.hintName);
        // Role 1 gets the hint_write_name strings; every other role gets the hint_write_child_name
        // ones.
        if (TalroRelApplication.AccountManager.getSettings().getRole() == 1) {
           nameInput.setHint(R.string.hint_write_name);
            nameHintView.setText(R.string.hint_write_name2);
        }else {
            nameInput.setHint(R.string.hint_write_child_name);
            nameHintView.setText(R.string.hint_write_child_name2);
        }

        findViewById(R.id.btnNext).setOnClickListener(this);
    }


    /**
     * Stores the input in childName as a side effect, which onClick then sends; an empty name
     * shakes the field and returns false so no request goes out.
     */
    boolean validateName() {
        childName = nameInput.getText().toString();
        if (StringUtils.isEmpty(childName)) {
            UIHelper.showShakeWarning(this, nameInput, "请输入孩子真实姓名");
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves this screen open.
        if (requestCode == RegUserInfoActivity.requestCodeChooseCity && resultCode == RESULT_OK) {
            finish();
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                if (validateName()) {
                    UIHelper.showLoading(this, "请求中");
                    requestId = ApiClient.verifyChildName(this, getPageName(), phone, childName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_child_name);
        registerNetworkListener();
    }

}
