/*
 * Shows the cart grouped by store in an ExpandableListView and reloads it on every onResume. The
 * selection lives on each product's isCheck_goods flag. refresh derives the store checks, the
 * total, the checkout label and checkedIds from those flags, and showCart reapplies checkedIds to
 * the next answer so choices survive reloads. Every count change goes through updateCart, which
 * posts a goods_list to KRAPI_GOODS_CART and then reloads. Whole-cart edit mode turns the checkout
 * button into delete; leaving it, or leaving a store's own edit mode, saves the changed counts.
 */
package com.torvaro.mall.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torvaro.mall.R;
import com.torvaro.mall.adapter.holder.NativeCartHeaderViewHolder;
import com.torvaro.mall.adapter.holder.NativeCartProductViewHolder;
import com.torvaro.mall.bean.CartBean;
import com.torvaro.mall.bean.CartProduct;
import com.torvaro.mall.bean.CartStoreBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.constant.CacheConstant;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.CheckNetWorkUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UrlJumpUtils;
import com.torvaro.mall.widget.CartEditText;
import com.torvaro.mall.widget.SwipeLayout2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 购物车 tab: the cart by store (GET_CART_LIST, cached for offline use), selection, counts edited
 * per store or for the whole cart and saved to KRAPI_GOODS_CART (count 0 removes a line),
 * checkout of the selected lines (CHECKOUT_CART), and the goods recommended for an empty cart
 * (EMPTY_CART_LIST). The title shows the goods total (KRAPI_CART_GOODS_TOTAL).
 */
public class NativeCartFragment extends BaseFragment {

    /** Product ids to select when the cart loads next; set by MainActivity from the "ids" extra. */
    public static String[] selectedIds;

    private View fragmentView;
    private TextView titleView;
    private TextView editAllView;
    private ExpandableListView listView;
    private View emptyView;
    private ListView recommendView;
    private View bottomView;
    private ImageView checkAllView;
    private TextView totalPriceView;
    private TextView checkoutView;

    /**
     * Replaced by each answer that is shown; the adapter, the selection and the totals all read
     * this list.
     */
    private List<CartStoreBean> stores = new ArrayList<>();
    /**
     * Goods shown in the empty-cart list, kept so a row click can look up its url by position.
     */
    private List<CartProduct> recommends = new ArrayList<>();
    /**
     * Product ids of the current selection; every refresh rebuilds it and the next loaded cart
     * applies it.
     */
    private Set<String> checkedIds = new HashSet<>();
    /**
     * Whole-cart edit mode, copied into every store and product by setAllEditMode.
     */
    private boolean allEditMode;
    private CartAdapter cartAdapter;
    private Gson gson = new Gson();
    /**
     * Holds the last successful cart answer so the cart can be shown offline.
     */
    private SharedPreferences cache;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once and reused; the listeners below read the fields at click time, so they always
        // see the current cart.
        if (fragmentView == null) {
            cache = getActivity().getSharedPreferences(CacheConstant.CART_LIST_CACHE, Context.MODE_PRIVATE);
            fragmentView = inflater.inflate(R.layout.native_cart_fragment, container, false);
            titleView = (TextView) fragmentView.findViewById(R.id.cart_title);
            editAllView = (TextView) fragmentView.findViewById(R.id.cart_edit_all);
            listView = (ExpandableListView) fragmentView.findViewById(R.id.cart_list);
            emptyView = fragmentView.findViewById(R.id.cart_empty);
            recommendView = (ListView) fragmentView.findViewById(R.id.cart_recommend);
            bottomView = fragmentView.findViewById(R.id.cart_bottom);
            checkAllView = (ImageView) fragmentView.findViewById(R.id.cart_check_all);
            totalPriceView = (TextView) fragmentView.findViewById(R.id.cart_total_price);
            checkoutView = (TextView) fragmentView.findViewById(R.id.cart_checkout);

            cartAdapter = new CartAdapter();
            listView.setAdapter(cartAdapter);
            // Returning true consumes group clicks, so tapping a store header never collapses its
            // products.
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
            editAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving whole-cart edit mode first sends the edited counts of every store,
                    // then flips the mode.
                    if (allEditMode) {
                        saveCounts(stores);
                    }
                    setAllEditMode(!allEditMode);
                }
            });
            fragmentView.findViewById(R.id.cart_check_all_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If every product on sale is already checked this unchecks them all;
                    // otherwise it checks every product on sale.
                    boolean check = !isAllChecked();
                    for (CartStoreBean store : stores) {
                        checkStore(store, check);
                    }
                    refresh();
                }
            });
            checkoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In whole-cart edit mode the same button deletes the checked goods instead of
                    // checking out.
                    if (allEditMode) {
                        deleteProducts(checkedProducts());
                    } else {
                        checkout();
                    }
                }
            });
            recommendView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row positions match recommends because the list adapter is built from it in
                    // the same order.
                    UrlJumpUtils.urlJump(getActivity(), recommends.get(position).url);
                }
            });
        }
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the page resumes, so changes made elsewhere show up.
        getCartList();
    }

    /**
     * Empty because loading is driven by onResume rather than by visibility.
     */
    @Override
    protected void lazyLoad() {
    }

    private void getCartList() {
        // Ids handed over through the static field are used once, replacing the current selection,
        // and are then cleared so later reloads keep the user's own choices.
        if (selectedIds != null) {
            checkedIds = new HashSet<>(Arrays.asList(selectedIds));
            selectedIds = null;
        }
        // Without a token the cart is shown empty and no request is sent.
        if (TextUtils.isEmpty(SPHelper.getAccess_token())) {
            showCart(null);
            return;
        }
        if (!CheckNetWorkUtils.isNetworkConnected(getActivity())) {
            // Offline, the cached answer is shown; with no cache the empty string parses to null,
            // which keeps the stores already on screen.
            showCart(gson.fromJson(cache.getString(CacheConstant.CART_LIST_JSON, ""), CartBean.class));
            return;
        }
        // The list and the total are separate requests and may answer in either order.
        request(ApiDefine.GET_CART_LIST + "?access_token=" + SPHelper.getAccess_token(), null, new OnCartAnswer() {
            @Override
            public void onAnswer(CartBean cartBean) {
                // Only a successful answer replaces the cache; a failed answer is still shown,
                // which empties the cart.
                if (cartBean.ret == 0) {
                    cache.edit().putString(CacheConstant.CART_LIST_JSON, gson.toJson(cartBean)).apply();
                }
                showCart(cartBean);
            }
        });
        request(ApiDefine.KRAPI_CART_GOODS_TOTAL + "?access_token=" + SPHelper.getAccess_token(), null, new OnCartAnswer() {
            @Override
            public void onAnswer(CartBean cartBean) {
                // A positive total fills str_cart_title_count, so total 3 puts 3 in the title;
                // zero or a failure shows the plain title.
                if (cartBean.ret == 0 && cartBean.data != null && cartBean.data.total > 0) {
                    titleView.setText(getString(R.string.str_cart_title_count, cartBean.data.total));
                } else {
                    titleView.setText(R.string.str_cart_title);
                }
            }
        });
    }

    /**
     * Shows the stores of the answer, keeping the selection by product id; no stores shows the
     * empty view and loads its recommended goods.
     */
    private void showCart(CartBean cartBean) {
        if (cartBean != null && cartBean.ret == 0 && cartBean.data != null && cartBean.data.stores != null) {
            stores = cartBean.data.stores;
        } else if (cartBean != null || TextUtils.isEmpty(SPHelper.getAccess_token())) {
            // a failed answer or a logged-out user empties the cart; no answer at all (offline
            // without a cache) keeps what is shown
            stores = new ArrayList<>();
        }
        // Only the first sold-out product across all stores gets the clean button, so it appears
        // once for the whole cart.
        boolean cleanShown = false;
        for (CartStoreBean store : stores) {
            for (CartProduct product : store.products) {
                // edit_count restarts from the server count on each load, which drops any unsaved
                // edits.
                product.edit_count = String.valueOf(product.count);
                // A sold-out product is never checked here, even if its id was in the selection.
                product.isCheck_goods = !product.is_out && checkedIds.contains(product.product_id);
                product.show_clean_btn = product.is_out && !cleanShown;
                cleanShown = cleanShown || product.is_out;
            }
        }
        // Edit mode survives a reload only while there are stores; this call also runs refresh.
        setAllEditMode(allEditMode && !stores.isEmpty());
        // Every store is expanded here, because group clicks are consumed and could not expand
        // them.
        for (int i = 0; i < stores.size(); i++) {
            listView.expandGroup(i);
        }
        boolean empty = stores.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        bottomView.setVisibility(empty ? View.GONE : View.VISIBLE);
        editAllView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            titleView.setText(R.string.str_cart_title);
            // Recommended goods are fetched only when the cart is empty.
            getEmptyCartList();
        }
    }

    private void getEmptyCartList() {
        request(ApiDefine.EMPTY_CART_LIST, null, new OnCartAnswer() {
            @Override
            public void onAnswer(CartBean cartBean) {
                // A failed answer leaves the previous recommendations in place.
                if (cartBean.ret != 0 || cartBean.data == null || cartBean.data.goods == null) {
                    return;
                }
                recommends = cartBean.data.goods;
                List<String> rows = new ArrayList<>();
                for (CartProduct product : recommends) {
                    // Each row shows the name, then two spaces and the price after a currency
                    // sign.
                    rows.add(product.name + "  ￥" + product.price);
                }
                recommendView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
            }
        });
    }

    private void setAllEditMode(boolean editMode) {
        allEditMode = editMode;
        for (CartStoreBean store : stores) {
            store.is_all_edit_mode = editMode;
            for (CartProduct product : store.products) {
                product.is_all_edit_mode = editMode;
            }
        }
        editAllView.setText(editMode ? R.string.str_complet : R.string.edit);
        // refresh brings the bottom button label and the rows in line with the new mode.
        refresh();
    }

    private void checkStore(CartStoreBean store, boolean check) {
        for (CartProduct product : store.products) {
            // Checking a store skips its sold-out goods, while unchecking clears every product.
            product.isCheck_goods = check && !product.is_out;
        }
    }

    /** whether the cart has goods on sale and all of them are checked */
    private boolean isAllChecked() {
        boolean onSale = false;
        for (CartStoreBean store : stores) {
            for (CartProduct product : store.products) {
                if (!product.is_out) {
                    onSale = true;
                    if (!product.isCheck_goods) {
                        return false;
                    }
                }
            }
        }
        // A cart with nothing on sale counts as not all checked, so a check-all click on it tries
        // to check everything.
        return onSale;
    }

    /**
     * Collects store by store, then product by product, which is also the order of the ids sent at
     * checkout.
     */
    private List<CartProduct> checkedProducts() {
        List<CartProduct> products = new ArrayList<>();
        for (CartStoreBean store : stores) {
            for (CartProduct product : store.products) {
                if (product.isCheck_goods) {
                    products.add(product);
                }
            }
        }
        return products;
    }

    /** Redraws the list and the bottom bar after the selection or a mode changed. */
    private void refresh() {
        // checkedIds is rebuilt from the flags on every call, so it mirrors the visible selection
        // until the next reload.
        checkedIds.clear();
        BigDecimal total = BigDecimal.ZERO;
        for (CartStoreBean store : stores) {
            // a store is checked while it has goods on sale and all of them are checked
            boolean onSale = false;
            boolean all = true;
            for (CartProduct product : store.products) {
                if (!product.is_out) {
                    onSale = true;
                    all = all && product.isCheck_goods;
                }
            }
            // A store holding only sold-out goods is never shown as checked.
            store.isCheck_store = onSale && all;
        }
        List<CartProduct> checked = checkedProducts();
        for (CartProduct product : checked) {
            checkedIds.add(product.product_id);
            // BigDecimal parses the price text exactly; for example 19.90 × 2 plus 5 × 1 adds up
            // to 44.80.
            total = total.add(new BigDecimal(product.price).multiply(BigDecimal.valueOf(product.count)));
        }
        checkAllView.setImageResource(isAllChecked() ? R.drawable.tick_enable : R.drawable.cart_discheck);
        // Rounds half up to two decimal places for display, so 12.345 shows as 12.35.
        totalPriceView.setText(getString(R.string.str_cart_total, total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
        if (allEditMode) {
            checkoutView.setText(R.string.str_cart_delete);
        } else {
            // The label gives how many products are checked, not their total quantity.
            checkoutView.setText(getString(R.string.str_cart_checkout, checked.size()));
        }
        // Only redraws the list; no request is sent from here.
        cartAdapter.notifyDataSetChanged();
    }

    /** Sends the counts changed in edit mode, then reloads the cart. */
    private void saveCounts(List<CartStoreBean> changedStores) {
        List<Map<String, Object>> goodsList = new ArrayList<>();
        for (CartStoreBean store : changedStores) {
            for (CartProduct product : store.products) {
                // Text that does not parse as a whole number falls back to the old count, so that
                // line is not sent.
                int count = product.count;
                try {
                    count = Integer.parseInt(product.edit_count);
                } catch (NumberFormatException e) {
                }
                // Only counts of at least 1 that differ from the old count are sent; "0" or "abc"
                // sends nothing for that line, because removal goes through deleteProducts.
                if (count >= 1 && count != product.count) {
                    goodsList.add(goodsLine(product, count));
                }
            }
        }
        // If nothing changed, updateCart returns without a request or a reload.
        updateCart(goodsList);
    }

    private void deleteProducts(List<CartProduct> products) {
        List<Map<String, Object>> goodsList = new ArrayList<>();
        for (CartProduct product : products) {
            // A count of 0 in a goods line asks the server to remove that product.
            goodsList.add(goodsLine(product, 0));
        }
        updateCart(goodsList);
    }

    private Map<String, Object> goodsLine(CartProduct product, int count) {
        Map<String, Object> line = new HashMap<>();
        line.put("product_id", product.product_id);
        line.put("count", count);
        return line;
    }

    private void updateCart(List<Map<String, Object>> goodsList) {
        // An empty list sends nothing, for example when delete is pressed with nothing checked.
        if (goodsList.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        // goods_list is sent as a JSON array text of objects, each holding product_id and count.
        params.put("goods_list", gson.toJson(goodsList));
        request(ApiDefine.KRAPI_GOODS_CART, params, new OnCartAnswer() {
            @Override
            public void onAnswer(CartBean cartBean) {
                // A failure shows its message only when data came back; the cart reloads either
                // way, which restores the server's counts.
                if (cartBean.ret != 0 && cartBean.data != null) {
                    ToastUtils.makeText(getActivity(), cartBean.data.msg).show();
                }
                getCartList();
            }
        });
    }

    private void checkout() {
        List<CartProduct> checked = checkedProducts();
        if (checked.isEmpty()) {
            ToastUtils.makeText(getActivity(), getString(R.string.str_cart_choose_goods)).show();
            return;
        }
        // Ids are joined with commas, so three checked products give "11,12,13".
        StringBuilder ids = new StringBuilder();
        for (CartProduct product : checked) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(product.product_id);
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("ids", ids.toString());
        request(ApiDefine.CHECKOUT_CART, params, new OnCartAnswer() {
            @Override
            public void onAnswer(CartBean cartBean) {
                // Without data there is neither a url nor a message, so nothing happens.
                if (cartBean.data == null) {
                    return;
                }
                if (cartBean.ret == 0) {
                    UrlJumpUtils.urlJump(getActivity(), cartBean.data.url);
                } else {
                    ToastUtils.makeText(getActivity(), cartBean.data.msg).show();
                    // After a failed checkout the cart reloads so it shows the server's current
                    // state.
                    getCartList();
                }
            }
        });
    }

    /** What a cart request answered, while the fragment is still attached. */
    private interface OnCartAnswer {
        void onAnswer(CartBean cartBean);
    }

    /** GET without params, else POST with a loading dialog; network errors show nothing. */
    private void request(String url, Map<String, String> params, final OnCartAnswer answer) {
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        if (params == null) {
            helper.sendGETRequest(url, CartBean.class, false, null);
        } else {
            helper.sendPOSTRequest(url, CartBean.class, params, true, null);
        }
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // Answers that arrive after the fragment has left its activity are dropped,
                // because the callbacks rely on getActivity and resources.
                if (isAdded() && response != null) {
                    answer.onAnswer((CartBean) response);
                }
            }

            // Errors are ignored, so a failed request leaves whatever is already on screen.
            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /** The cart's groups (stores) and children (their products), drawn by the two holders. */
    private class CartAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // Counts read stores directly, so replacing stores and calling notifyDataSetChanged is
            // enough to redraw.
            return stores.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return stores.get(groupPosition).products.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return stores.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return stores.get(groupPosition).products.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions and hasStableIds is false, so the list does not track rows
            // across changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            NativeCartHeaderViewHolder holder;
            // Rows are recycled: a new view stores its holder as the tag, and a reused view hands
            // the same holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_cart_header_item, parent, false);
                holder = new NativeCartHeaderViewHolder();
                holder.ll_store = convertView.findViewById(R.id.ll_store);
                holder.iv_store_img = (ImageView) convertView.findViewById(R.id.iv_store_img);
                holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
                holder.btn_edit = (TextView) convertView.findViewById(R.id.btn_edit);
                holder.btn_store_check = (ImageView) convertView.findViewById(R.id.btn_store_check);
                convertView.setTag(holder);
            } else {
                holder = (NativeCartHeaderViewHolder) convertView.getTag();
            }
            final CartStoreBean store = stores.get(groupPosition);
            holder.setData(store);
            // Listeners are set again on every bind because a recycled header may have belonged to
            // another store.
            holder.setOnCheckListener(new NativeCartHeaderViewHolder.OnCheckListener() {
                @Override
                public void onCheck() {
                    // Checking a header checks that store's goods on sale, then refresh recomputes
                    // the store checks and totals.
                    checkStore(store, true);
                    refresh();
                }

                @Override
                public void onDisCheck() {
                    checkStore(store, false);
                    refresh();
                }
            });
            holder.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving this store's edit mode saves only its own changed counts, and only
                    // then flips the flag.
                    if (store.is_edit_mode) {
                        List<CartStoreBean> changed = new ArrayList<>();
                        changed.add(store);
                        saveCounts(changed);
                    }
                    // The store's flag is copied onto its products, and refresh then redraws the
                    // rows.
                    store.is_edit_mode = !store.is_edit_mode;
                    for (CartProduct product : store.products) {
                        product.is_store_edit_mode = store.is_edit_mode;
                    }
                    refresh();
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            NativeCartProductViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_cart_product_item, parent, false);
                holder = new NativeCartProductViewHolder();
                holder.swipeLayout = (SwipeLayout2) convertView.findViewById(R.id.swipeLayout);
                holder.collect_goods = convertView.findViewById(R.id.collect_goods);
                holder.ll_edit = convertView.findViewById(R.id.ll_edit);
                holder.rl_edit_collect = convertView.findViewById(R.id.rl_edit_collect);
                holder.tv_xiajia = convertView.findViewById(R.id.tv_xiajia);
                holder.ll_goods_detail = convertView.findViewById(R.id.ll_goods_detail);
                holder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
                holder.btn_edit_collect = (TextView) convertView.findViewById(R.id.btn_edit_collect);
                holder.rl_goods = convertView.findViewById(R.id.rl_goods);
                holder.ll_clean_xiajia = convertView.findViewById(R.id.ll_clean_xiajia);
                holder.ll_all_profit = convertView.findViewById(R.id.ll_all_profit);
                holder.tv_all_profit = (TextView) convertView.findViewById(R.id.tv_all_profit);
                holder.btn_check = (ImageView) convertView.findViewById(R.id.btn_check);
                holder.btn_collect = (TextView) convertView.findViewById(R.id.btn_collect);
                holder.ll_content = convertView.findViewById(R.id.ll_content);
                holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_sku = (TextView) convertView.findViewById(R.id.tv_sku);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_rebate = (TextView) convertView.findViewById(R.id.tv_rebate);
                holder.tv_goods_count = (TextView) convertView.findViewById(R.id.tv_goods_count);
                holder.et_goods_count = (CartEditText) convertView.findViewById(R.id.et_goods_count);
                holder.btn_sub = convertView.findViewById(R.id.btn_sub);
                holder.btn_add = convertView.findViewById(R.id.btn_add);
                holder.cart_goods_select = (RelativeLayout) convertView.findViewById(R.id.cart_goods_select);
                convertView.setTag(holder);
            } else {
                holder = (NativeCartProductViewHolder) convertView.getTag();
            }
            final CartStoreBean store = stores.get(groupPosition);
            final CartProduct product = store.products.get(childPosition);
            holder.setData(product);
            // Either way only refresh runs, which rereads every product flag and recomputes the
            // totals.
            holder.setOnCheckListener(new NativeCartProductViewHolder.OnCheckListener() {
                @Override
                public void onCheck() {
                    refresh();
                }

                @Override
                public void onDisCheck() {
                    refresh();
                }
            });
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting a single product goes through the same count-0 update as a bulk
                    // delete.
                    List<CartProduct> products = new ArrayList<>();
                    products.add(product);
                    deleteProducts(products);
                }
            });
            holder.ll_clean_xiajia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clean removes every sold-out product in the whole cart, not just those in
                    // this store.
                    List<CartProduct> soldOut = new ArrayList<>();
                    for (CartStoreBean cartStore : stores) {
                        for (CartProduct cartProduct : cartStore.products) {
                            if (cartProduct.is_out) {
                                soldOut.add(cartProduct);
                            }
                        }
                    }
                    deleteProducts(soldOut);
                }
            });
            // The store's last row shows what its selected goods earn.
            if (isLastChild) {
                // Sums rebate × count over the store's checked products; rebates 1.5 × 2 and 0.8 ×
                // 1 give 3.8.
                float profit = 0;
                boolean anyChecked = false;
                for (CartProduct cartProduct : store.products) {
                    if (cartProduct.isCheck_goods) {
                        anyChecked = true;
                        try {
                            // A rebate that is missing or not a number is skipped rather than
                            // breaking the row.
                            profit += Float.parseFloat(cartProduct.rebate) * cartProduct.count;
                        } catch (RuntimeException e) {
                        }
                    }
                }
                // When nothing in the store is checked the figure is hidden, even though the sum
                // would be 0.
                if (anyChecked) {
                    holder.showAllProfit(profit);
                } else {
                    holder.hideAllProfit();
                }
            }
            return convertView;
        }
    }
}
