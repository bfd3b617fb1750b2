package com.torvaro.mall.fragment;

/**
 * PLACEHOLDER until the real tab fragment lands (another branch); delete this file then.
 */
public class ClassificationFragment extends android.support.v4.app.Fragment {}
