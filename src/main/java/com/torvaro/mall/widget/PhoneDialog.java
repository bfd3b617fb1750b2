/*
 * A dialog that shows a phone number with a cancel button and a call button; each button records
 * an event through IncidentRecordUtils before it acts. Only the three-argument constructor sets
 * telNumber and context. The other constructors leave both null, so the number view shows nothing
 * and the call button opens nothing.
 */
package com.torvaro.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.LogUtils;

public class PhoneDialog extends Dialog {
    private TextView numberView;
    private Button cancelView, tellView;
    private String telNumber;
    private Context context;

    public PhoneDialog(Context context) {
        super(context);
    }

    public PhoneDialog(Context context, int themeResId, String telNumber) {
        super(context, themeResId);
        this.telNumber = telNumber;
        this.context = context;
    }

    protected PhoneDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.phone_dialog);

        // findViewById returns null for an ID missing from phone_dialog, and the listener calls
        // below would then throw.
        numberView = (TextView) findViewById(R.id.numberView);

        cancelView = (Button) findViewById(R.id.cancelView);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(context, "2", "34.1.1");
                dismiss();
            }
        });
        tellView = (Button) findViewById(R.id.tellView);

        numberView.setText(telNumber);
        tellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(context, "2", "34.1.2");
                // Hyphens are stripped from the displayed text before dialling, so 010-1234
                // becomes tel:0101234.
                String number = numberView.getText().toString().replaceAll("-", "");
                LogUtils.e("TAG", " number = " + number);
                // An empty number starts nothing. ACTION_DIAL opens the dialler with the number
                // filled in and does not place the call.
                if (!TextUtils.isEmpty(number)) {
                    Uri uri = Uri.parse("tel:" + number);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    v.getContext().startActivity(intent);
                }
            }
        });

    }

}
