/*
 * Shows an about screen whose body text gets three bold, 1.2× enlarged character ranges and whose
 * contact button is resized on start. It offers two actions: opening a phone dialog and moving to
 * the support system screen with a slide-left transition. The back key finishes with a slide-right
 * transition and is then still passed to the superclass.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.widget.PhoneDialog;

public class AboutActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up views in it by id.
        setContentView(R.layout.about);
        init();
    }

    private void init() {
        // 直接联系客服
        UIResize.setLinearResizeUINew3((Button) findViewById(R.id.btn_online), 250, 65);
        // 关于我们的标题
        TextView aboutTitle = (TextView) findViewById(R.id.tv_about_title);
        // Fake bold thickens the stroke through the paint instead of changing the typeface, so the
        // title's font stays as declared.
        aboutTitle.getPaint().setFakeBoldText(true);
        TextView aboutContent = (TextView) findViewById(R.id.tv_about_content);
        // The offsets index into the about_content string resource, so editing that text moves
        // which characters are styled. Ranges are end-exclusive: 44..54 covers ten characters. A
        // string shorter than 202 characters makes setSpan throw IndexOutOfBoundsException.
        SpannableString spannable = new SpannableString(getString(R.string.about_content));
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 44, 54,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // style
        spannable.setSpan(new RelativeSizeSpan(1.2f), 44, 54,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// relativeSize
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 123, 133,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // style
        spannable.setSpan(new RelativeSizeSpan(1.2f), 123, 133,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// relativeSize
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 191, 202,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // style
        spannable.setSpan(new RelativeSizeSpan(1.2f), 191, 202,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// relativeSize
        // The spannable is built in full before setText, so the view lays out once with all six
        // spans applied.
        aboutContent.setText(spannable);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的是返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            // The transition must be set right after finish to apply to the closing animation; the
            // event is not consumed, so super.onKeyDown still handles it.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onlineClick(View view) {
        // A new themed dialog is built on every click.
        new PhoneDialog(this, R.style.phone_dialog, "400-000-0000").show();
    }

    public void supportSystemClick(View view) {
        Intent intent = new Intent(AboutActivity.this, SupportSystemActivity.class);
        startActivity(intent);
        // The push-left animation is the mirror of the push-right one used when this screen
        // closes.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
