/*
 * Shows a static help screen with two rows. Each row opens FetchInstroducionDetailActivity with a
 * title and body text taken from string resources. The detail screens slide in with the left-push
 * animations, and a back press here leaves with the right-push pair.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.torvaro.mall.utils.UIResize;

/**
 * 手提费说明界面
 */
public class FetchInstroducionActivity extends BaseAppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fetch_introduction);
        init();
    }

    /**
     * Sets the action bar title and passes the two icon views to UIResize with sizes 28 by 28 and
     * 26 by 26. getSupportActionBar is used without a null check, so the theme must supply an
     * action bar.
     */
    private void init() {
        getSupportActionBar().setTitle(getResources().getString(R.string.str_normal_question));
        ImageView img_right_icon=(ImageView)findViewById(R.id.img_right_icon);
        UIResize.setLinearResizeUINew3(img_right_icon,28,28);

        ImageView img_question_icon=(ImageView)findViewById(R.id.img_question_icon);
        UIResize.setLinearResizeUINew3(img_question_icon,26,26);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a non-repeated back press closes the screen; the event still reaches the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both click handlers send the same extra keys, "title" and "content", to the detail screen;
     * they differ only in which string resources fill them.
     */
    public void skipToProfitUsing(View view){
        Intent intent = new Intent(FetchInstroducionActivity.this, FetchInstroducionDetailActivity.class);
        intent.putExtra("title", getResources().getString(R.string.str_use_profit));
        intent.putExtra("content", getResources().getString(R.string.str_use_profit_detail));
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void skipToAddMySharePerson(View view){
        Intent intent = new Intent(FetchInstroducionActivity.this, FetchInstroducionDetailActivity.class);
        intent.putExtra("title", getResources().getString(R.string.str_add_share_person));
        intent.putExtra("content", getResources().getString(R.string.str_add_share_person_detail));
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
