/*
 * Provides a shared screen frame: a base layout whose toolbar serves as the action bar and whose
 * back arrow finishes the activity. Subclasses fill its LinearLayout container through
 * addLayoutView and empty it through removeView.
 */
package com.torvaro.mall;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/*
        基类activity，含有的Toolbar
        后期布局更改可以直接在base布局文件里更改
 */
public class BaseActivity extends AppCompatActivity {

    protected LayoutInflater inflater;


    protected LinearLayout containerView;

    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflater and containerView are only ready after this onCreate has run, so content must
        // be added afterwards.
        this.setContentView(R.layout.base);

        inflater = LayoutInflater.from(this);

        toolbar = (Toolbar) this.findViewById(R.id.id_toolbar);
        this.setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.img_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.this.finish();
            }
        });
        containerView = (LinearLayout) this.findViewById(R.id.id_container);
    }

    protected View addLayoutView(int layoutResID) {
        // Inflated with a null parent, so the root's XML layout parameters are not applied before
        // the view is appended to the container.
        View view = inflater.inflate(layoutResID,null);
        containerView.addView(view);
        return view;
    }

    protected void removeView() {
        containerView.removeAllViews();
    }
}
