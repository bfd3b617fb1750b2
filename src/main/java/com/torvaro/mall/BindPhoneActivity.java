/*
 * Collects a phone number and passes it on to the code-entry screen. The send button is enabled
 * only while the text is exactly 11 characters long once spaces are removed. On a tap, the
 * activity forwards that number to BindPhoneCodeActivity, together with the bind_type, bind_id and
 * bind_hash extras it was launched with.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torvaro.mall.utils.IncidentRecordUtils;

public class BindPhoneActivity extends BaseAppCompatActivity implements TextWatcher {
    private EditText phoneView;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone);
        phoneView = (EditText) findViewById(R.id.phoneView);
        phoneView.addTextChangedListener(this);
        sendButton = (Button) findViewById(R.id.sendButton);
        IncidentRecordUtils.recordIncidentNew(this, "1", "47");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Spaces are stripped before counting, so "138 0000 0000" counts as 11 characters and
        // enables the button; any other length, including empty text, disables it.
        String phone = s.toString().replace(" ", "");
        if (phone.length() == 11) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    /**
     * Repeats the 11-character check before leaving, so a tap with any other length only shows the
     * error toast.
     */
    public void sendClick(View view) {
        String phone = phoneView.getText().toString().replace(" ", "");
        if (phone.length() == 11) {
            IncidentRecordUtils.recordIncidentNew(this, "2", "47.1.1");
            Intent intent = new Intent(this, BindPhoneCodeActivity.class);
            // The three bind extras are copied unchanged from this activity's own launch intent,
            // and BindPhoneCodeActivity reads them back when it submits the binding.
            intent.putExtra("bind_type", getIntent().getExtras().getString("bind_type"));
            intent.putExtra("bind_id", getIntent().getExtras().getString("bind_id"));
            intent.putExtra("bind_hash", getIntent().getExtras().getString("bind_hash"));
            intent.putExtra("phone", phone);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            Toast.makeText(this, getResources().getText(R.string.str_error_phone), Toast.LENGTH_SHORT).show();
        }
    }
}
