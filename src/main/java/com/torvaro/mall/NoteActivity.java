/*
 * Shows one note: a cover image in a collapsing app bar, the note's blocks and comments in a
 * RecyclerView, and a bottom bar for liking, sharing and posting comments. onCreate reads the note
 * id and requests the note detail. This activity is the listener for both detail and comment-page
 * replies, and onSuccess routes each by its class to one of the two setData overloads. The first
 * detail reply fills the lists that NoteAdapter renders and sets offset to a non-negative value,
 * which opens scroll-driven paging of further comments. Liking and posting use their own
 * listeners, and a change in login state leads to a fresh detail request.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torvaro.mall.adapter.NoteAdapter;
import com.torvaro.mall.bean.BaseRetBean;
import com.torvaro.mall.bean.NoteBean;
import com.torvaro.mall.bean.NoteBlockBean;
import com.torvaro.mall.bean.NoteCommentBean;
import com.torvaro.mall.bean.NoteCommentPageBean;
import com.torvaro.mall.bean.NoteDataBean;
import com.torvaro.mall.bean.VoteBean;
import com.torvaro.mall.bean.WebInfoBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.JumpLoginUtils;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UmShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener {
    
    /**
     * Page size for comment requests; a page holding fewer than this many comments marks the list
     * as fully loaded.
     */
    private static final int LIMIT = 20;
    
    private RecyclerView recyclerView;
    private NoteAdapter noteAdapter;
    /**
     * The block list is filled in place with clear and addAll, so the adapter keeps this same
     * instance. The comment list is replaced by the first detail reply's list and grows in place
     * after that.
     */
    private List<NoteBlockBean> noteBlockBeans = new ArrayList<>();
    private List<NoteCommentBean> noteCommentBeans = new ArrayList<>();
    private ImageView noteCoverView;
    private Toolbar toolbar;
    
    private FrameLayout voteCountFrameLayout, shareCountFrameLayout;
    private TextView voteView, shareView;
    private NoteDataBean noteDataBean;
    /**
     * Default note id, replaced whenever the launching intent carries extras; if extras exist but
     * hold no noteId, getString gives null.
     */
    private String noteId = "3";
    private EditText noteCommentEditText;
    private LinearLayout comment_send;
    private CollapsingToolbarLayout collapsing_toolbar;
    private AppBarLayout appBarLayout;
    private boolean isLogin = false;
    private CoordinatorLayout coordinatorLayout;
    private TextView noteTitleView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Starts at -1, so paging stays off until the first detail reply sets it to that reply's
     * comment count. After that it grows by each page's size, but it only acts as this gate, since
     * page requests use the size of noteCommentBeans as their offset.
     */
    private int offset = -1;
    private int firstPageCommentCount = 0;
    /**
     * Set when a page comes back with fewer than LIMIT comments; while it is true, scrolling
     * requests no more pages. A full reload after posting a comment resets it.
     */
    private boolean isAllLoaded;
    /**
     * Stops a second page request while one is pending; it is set before sending and cleared by
     * either reply callback.
     */
    private boolean isLoadingMore;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_layout);
        isLogin = JumpLoginUtils.isLogin();
        voteView = (TextView) findViewById(R.id.voteView);
        shareView = (TextView) findViewById(R.id.shareView);
        Drawable drawableShare = getResources().getDrawable(R.drawable.share);
        // Compound drawables are drawn only with explicit bounds, so both icons get the same 60 by
        // 60 pixel box.
        drawableShare.setBounds(0, 0, 60, 60); // 设置边界
        shareView.setCompoundDrawables(drawableShare, null, null, null);
        
        Drawable drawableVote = getResources().getDrawable(R.drawable.selector_vote);
        drawableVote.setBounds(0, 0, 60, 60); // 设置边界
        voteView.setCompoundDrawables(drawableVote, null, null, null);
        
        noteCoverView = (ImageView) findViewById(R.id.noteCoverView);
        
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        noteAdapter = new NoteAdapter(this);
        // The adapter is bound to the still-empty lists and a null note before any data arrives;
        // setData calls update again once the note is in.
        noteAdapter.update(noteBlockBeans, noteCommentBeans, noteDataBean);
        recyclerView.setAdapter(noteAdapter);
        noteAdapter.setOneyuanMode(false);
        noteCommentEditText = (EditText) findViewById(R.id.edit_comment);
        comment_send = (LinearLayout) findViewById(R.id.comment_send);
        voteCountFrameLayout = (FrameLayout) findViewById(R.id.vote_count);
        shareCountFrameLayout = (FrameLayout) findViewById(R.id.share_count);
        // The bottom bar switches between two states. While the comment box has focus, the send
        // button replaces the vote and share counts. Once focus leaves, the counts come back and
        // the soft keyboard is hidden.
        noteCommentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    comment_send.setVisibility(View.VISIBLE);
                    voteCountFrameLayout.setVisibility(View.GONE);
                    shareCountFrameLayout.setVisibility(View.GONE);
                    recyclerView.clearFocus();
                    
                } else {
                    voteCountFrameLayout.setVisibility(View.VISIBLE);
                    shareCountFrameLayout.setVisibility(View.VISIBLE);
                    comment_send.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(noteCommentEditText.getWindowToken(), 0);
                }
            }
        });
        
        if (getIntent().getExtras() != null) {
            noteId = getIntent().getExtras().getString("noteId");
        }
        
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();// 最后一个出现的位置
                int totalItemCount = linearLayoutManager.getItemCount();
                // Any scroll takes focus from the comment box, which through its focus listener
                // hides the keyboard and brings the counts back.
                noteCommentEditText.clearFocus();
                // Loads more only when scrolling down, when more may exist and when the last row
                // is in view. Example: with 25 items, positions run 0 to 24, so a last visible
                // position of 24 meets 24 >= 25 - 1.
                if (dy > 0 && !isAllLoaded && lastVisibleItem >= totalItemCount - 1) {
                    synchronized (NoteActivity.this) {
                        // offset >= 0 keeps paging off until the note detail has loaded. The
                        // request asks for LIMIT comments, starting after those already held.
                        if ((!isLoadingMore) && offset >= 0) {
                            getNoteCommentData(ApiDefine.KRAPI_NOTE_COMMENT, noteId, false, noteCommentBeans.size(), LIMIT);// 获取评论数据
                        }
                    }
                }
            }
        });
        // Focus on the list and taps on it both clear the comment box's focus, the same as
        // scrolling does.
        recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {//当获取焦点时
                    noteCommentEditText.clearFocus();
                }
            }
            
        });
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteCommentEditText.clearFocus();
            }
        });
        collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        noteTitleView = (TextView) findViewById(R.id.noteTitleView);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        getNoteDetail(noteId);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initShareListener();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // A login change triggers a detail refetch. Once noteDataBean exists, setData only
        // replaces share_data and is_like from that refetch, so the counts stay as first loaded.
        if (isLogin != JumpLoginUtils.isLogin()) {
            isLogin = JumpLoginUtils.isLogin();
            getNoteDetail(noteId);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches jumpLoginForResult(this, 1000). onActivityResult runs before
        // onResume, so refreshing isLogin here means onResume sees no change; the refetch for
        // the new login is made here instead.
        if (requestCode == 1000 && resultCode == 2000) {
            LogUtils.e("TAG", " goodsFirstFragment onActivityResult");
            isLogin = JumpLoginUtils.isLogin();
            getNoteDetail(noteId);
        }
    }
    
    private void initShareListener() {
        // The registered listener's start callback is empty, so the start of a share does nothing
        // on this screen.
        ShareControlActivity.setShareListener(new UmShareUtils.OnShareListener() {
            
            @Override
            public void onStartShare() {
                
            }
        });
    }
    
    private void getNoteDetail(String noteId) {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        // The reply is parsed as NoteBean and, since this activity is the listener, reaches
        // setData(NoteBean) through onSuccess.
        helper.sendGETRequest(ApiDefine.KRAPI_NOTE_DETAIL + "?note_id=" + noteId + "&access_token=" + SPHelper.getAccess_token(), NoteBean.class, true, null);
        helper.setOnResponseListener(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_note, menu);
        setHomeMenuItem(menu);
        return true;
    }
    
    /**
     * The home item uses a custom action view, so the click listener goes on that view; a tap
     * opens MainActivity with index 0.
     */
    private void setHomeMenuItem(Menu menu) {
        MenuItem item = menu.findItem(R.id.menuHome);
        item.setActionView(R.layout.store_home_menu);
        View actionView = MenuItemCompat.getActionView(item);
        ImageView homeView = (ImageView) actionView.findViewById(R.id.homeView);
        homeView.setImageResource(R.drawable.main_normal);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoteActivity.this, MainActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
        
    }
    
    /**
     * 获取评论信息
     *
     * @param offset
     * @param limit
     */
    private void getNoteCommentData(String url, String noteId, boolean showDialog, int offset, int limit) {
        isLoadingMore = true;
        GsonRequestHelper helper = new GsonRequestHelper(this);
        StringBuffer stringBuffer = new StringBuffer(url);
        stringBuffer.append("?access_token=" + SPHelper.getAccess_token());
        stringBuffer.append("&note_id=" + noteId);
        // A negative offset and a limit of zero or less are left out of the query. The scroll path
        // always sends both; for example, offset 20 and limit 20 give &offset=20&limit=20.
        if (offset >= 0) {
            stringBuffer.append("&offset=" + String.valueOf(offset));
        }
        if (limit > 0) {
            stringBuffer.append("&limit=" + String.valueOf(limit));
        }
        helper.sendGETRequest(stringBuffer.toString(), NoteCommentPageBean.class, showDialog, null);
        helper.setOnResponseListener(this);
        
    }
    
    @Override
    public void onError(VolleyError error) {
        // Clearing the flag on failure lets the next qualifying scroll ask for the same page
        // again.
        isLoadingMore = false;
        LogUtils.e("error", error.getMessage());
    }
    
    @Override
    public void onSuccess(Object data) {
        // Replies are told apart by their class, since detail and comment-page requests share this
        // listener. isLoadingMore is cleared after either kind, but only when data is non-null.
        if (data != null) {
            
            if (data instanceof NoteBean) {
                NoteBean bean = (NoteBean) data;
                setData(bean);
            } else if (data instanceof NoteCommentPageBean) {
                NoteCommentPageBean bean = (NoteCommentPageBean) data;
                setData(bean);
            }
            isLoadingMore = false;
        }
    }
    
    private void setData(NoteBean bean) {
        // A reply with a non-zero ret changes nothing on screen.
        if (bean.ret == 0) {
            // Only the first successful detail response builds the screen. Later ones refresh
            // share_data and the viewer's own like mark alone.
            if (noteDataBean != null) {
                noteDataBean.share_data = bean.data.share_data;
                noteDataBean.note.is_like = bean.data.note.is_like;
                voteView.setSelected(noteDataBean.note.is_like);
            } else {
                noteDataBean = bean.data;
                // The reply's own comment list becomes the shared list, so later pages are
                // appended into this same list, which is the one passed to update.
                noteCommentBeans = bean.data.comments;
                firstPageCommentCount = bean.data.comments.size();
                if (noteAdapter != null) {
                    noteAdapter.update(noteBlockBeans, noteCommentBeans, noteDataBean);
                }
                // Counts above 999 show as 999+. For example, 1500 likes read 999+, while 999 is
                // shown as it is.
                if (bean.data.note.like_count > 999) {
                    voteView.setText("999+");
                } else {
                    voteView.setText(String.valueOf(bean.data.note.like_count));
                }
                if (bean.data.note.share_count > 999) {
                    shareView.setText("999+");
                } else {
                    shareView.setText(String.valueOf(bean.data.note.share_count));
                }
                
                if (noteDataBean.note.is_like) {
                    voteView.setSelected(true);
                } else {
                    voteView.setSelected(false);
                }
                Glide.with(this).load(bean.data.note.cover).asBitmap().listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                    
                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        
                        // The cover is scaled to the toolbar's width, and the bars take the
                        // matching height, which keeps the image's aspect ratio. Example: a 750 by
                        // 500 bitmap in a 1080-wide toolbar gives 500 * 1080 / 750 = 720.
                        // Multiplying before dividing keeps integer precision.
                        int height = (resource.getHeight()) * collapsing_toolbar.getWidth() / resource.getWidth();
                        // The app bar, the cover and the collapsing toolbar all get the new
                        // height, and each container below is asked to lay out again so the list
                        // moves to match.
                        appBarLayout.getLayoutParams().height = height;
                        noteCoverView.getLayoutParams().height = height;
                        collapsing_toolbar.getLayoutParams().height = height;
                        noteCoverView.requestLayout();
                        collapsing_toolbar.requestLayout();
                        collapsing_toolbar.forceLayout();
                        appBarLayout.requestLayout();
                        coordinatorLayout.requestLayout();
                        recyclerView.requestLayout();
                        // Returning false lets Glide go on to put the bitmap into noteCoverView.
                        return false;
                    }
                }).into(noteCoverView);
                if (!TextUtils.isEmpty(bean.data.note.title_desc)) {
                    noteTitleView.setText(bean.data.note.title_desc);
                    noteTitleView.setVisibility(View.VISIBLE);
                } else {
                    noteTitleView.setVisibility(View.GONE);
                }
                noteBlockBeans.clear();
                noteBlockBeans.addAll(bean.data.block);
                noteAdapter.notifyDataSetChanged();
                // Setting offset to the detail's comment count, zero included, is what allows the
                // scroll listener to start paging.
                offset = noteCommentBeans.size();
            }
        }
    }
    
    private void setData(NoteCommentPageBean bean) {
        if (bean.ret == 0) {
            isAllLoaded = false;
            firstPageCommentCount = 0;
            // Each page adds its size to offset and decides isAllLoaded by that size. Example: 5
            // comments come with the detail, and a page of 20 makes offset 25 with paging still
            // on. A next page of 7 makes it 32 and sets isAllLoaded.
            offset += bean.data.comments.size();
            if (bean.data.comments.size() < LIMIT) {
                isAllLoaded = true;
            } else {
                isAllLoaded = false;
            }
            // New comments are appended at the end, and the whole adapter is refreshed.
            noteCommentBeans.addAll(bean.data.comments);
            noteAdapter.notifyDataSetChanged();
        }
    }
    
    public void voteClick(View view) {
        IncidentRecordUtils.recordIncidentNew(this, "2", "201.2.1");
        // When jumpLoginForResult returns true, nothing is sent; onActivityResult checks the same
        // request code, 1000.
        if (JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            
            return;
        }
        // Without a loaded note there is no is_like to toggle, so the tap is ignored.
        if (noteDataBean == null) {
            return;
        }
        
        // Action 1 asks for a like and 0 takes it back, chosen from the current is_like state.
        String voted = "1";
        if (noteDataBean.note.is_like) {
            voted = "0";
        }
        
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("note_id", noteId);
        params.put("source", "1");
        params.put("type", "1");
        params.put("action", voted);
        
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_NOTE_CARETE, VoteBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
            
            }
            
            @Override
            public void onSuccess(Object data) {
                if (data != null && data instanceof VoteBean) {
                    VoteBean bean = (VoteBean) data;
                    if (bean.ret == 0) {// 赞成功
                        // The count comes from the server, while is_like is flipped locally so the
                        // mark follows the action just sent.
                        noteDataBean.note.like_count = bean.data.like_count;
                        voteView.setText(String.valueOf(bean.data.like_count));
                        noteDataBean.note.is_like = !noteDataBean.note.is_like;
                        
                        if (noteDataBean.note.is_like) {
                            voteView.setSelected(true);
                        } else {
                            voteView.setSelected(false);
                        }
                    }
                }
            }
        });
    }
    
    public void commentSendClick(View view) {
        if (JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            
            return;
        }
        
        // Input made only of spaces trims to empty and sends nothing.
        if (noteCommentEditText.getText().toString().trim().equals("") || noteCommentEditText.getText().toString().trim() == null) {
            return;
        }
        
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("note_id", noteId);
        params.put("content", noteCommentEditText.getText().toString().trim());
        
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_COMMENT_SEND, BaseRetBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                ToastUtils.makeText(NoteActivity.this, "网络连接错误，请检查网络").show();
            }
            
            @Override
            public void onSuccess(Object data) {
                if (data != null && data instanceof BaseRetBean) {
                    BaseRetBean bean = (BaseRetBean) data;
                    
                    if (bean.getRet() == 0) {
                        // After the comment is stored, the box is emptied and comments are
                        // reloaded from offset 0 with no limit, so the held list is replaced, not
                        // appended to.
                        noteCommentEditText.setText("");
                        isLoadingMore = true;
                        GsonRequestHelper helper = new GsonRequestHelper(NoteActivity.this);
                        StringBuffer stringBuffer = new StringBuffer(ApiDefine.KRAPI_NOTE_COMMENT);
                        stringBuffer.append("?access_token=" + SPHelper.getAccess_token());
                        stringBuffer.append("&note_id=" + noteId);
                        stringBuffer.append("&offset=0");
                        
                        helper.sendGETRequest(stringBuffer.toString(), NoteCommentPageBean.class, false, null);
                        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                            @Override
                            public void onError(VolleyError error) {
                                isLoadingMore = false;
                            }
                            
                            @Override
                            public void onSuccess(Object data) {
                                isLoadingMore = false;
                                if (data != null && data instanceof NoteCommentPageBean) {
                                    NoteCommentPageBean bean = (NoteCommentPageBean) data;
                                    if (bean.ret == 0) {
                                        // isAllLoaded is reset so scrolling can page again; the
                                        // next page request takes the new list size as its offset.
                                        isAllLoaded = false;
                                        noteCommentBeans.clear();
                                        noteCommentBeans.addAll(bean.data.comments);
                                        noteAdapter.update(noteDataBean, noteCommentBeans);
                                    }
                                    
                                }
                            }
                        });
                    } else {
                        // A non-zero ret shows ErrorCode's message and leaves the typed text in
                        // the box.
                        ToastUtils.makeText(NoteActivity.this, ErrorCode.msg(bean.getRet())).show();
                    }
                }
            }
        });
        // The box loses focus as soon as the post request is queued. Its text is cleared only
        // once the comment is stored, so a failed post keeps it for another try.
        noteCommentEditText.clearFocus();
    }
    
    public void recyclerViewClick(View view) {
        // Takes focus from the comment box, so the bar goes back to showing the counts and the
        // keyboard is hidden.
        noteCommentEditText.clearFocus();
    }
    
    public void shareClick(View view) {
        // Sharing needs login and a loaded note. share_data comes from the detail reply and is
        // replaced by each later one.
        if (JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            return;
        }
        
        if (noteDataBean == null) {
            return;
        }
        if (noteDataBean.share_data != null) {
            // The share fields are passed from share_data in order, followed by the note id, three
            // empty strings and the label note.
            WebInfoBean webInfoBean = new WebInfoBean(noteDataBean.share_data.url, noteDataBean.share_data.friend_url, noteDataBean.share_data.share_img, noteDataBean.share_data.share_title, noteDataBean.share_data.share_content, noteDataBean.share_data.type, noteId, "", "", "", "note");
            
            ShareCommonActivity.share(this, webInfoBean, page_url);
        }
        
    }
}
