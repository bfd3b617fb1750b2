package com.torvaro.mall;

/**
 * PLACEHOLDER until the real screen lands (another branch); delete this file then.
 */
public class MessageCenterActivity extends android.support.v7.app.AppCompatActivity {
}
