/*
 * Callbacks for the category detail page: category lists and category info arrive with the page
 * type, and failures arrive as a message with a tag.
 */
package com.torvaro.mall.view;

import com.torvaro.mall.bean.CategoryInfoNewBean;
import com.torvaro.mall.bean.CategoryNewBean;

/**
 * What CateDetailFragmentP hands its view; type is the page's type (0 all goods, 1 JD goods).
 */
public interface CateDetailFragmentV {
    void getCateData(CategoryNewBean categoryNewBean, int type);

    void getCateInfoNewData(CategoryInfoNewBean categoryInfoNewBean, int type);

    void onError(String error, String tag);
}
