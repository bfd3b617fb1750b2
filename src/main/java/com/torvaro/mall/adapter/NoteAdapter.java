/*
 * Lists a note's content blocks first and then its comments. Positions below blocks.size() are
 * blocks; the rest are comments at position minus blocks.size(). The three-argument update
 * replaces the blocks and then delegates to the two-argument one, which replaces only the note
 * data and comments and keeps the current blocks. Both lists are kept by reference, so the caller
 * can change them and just notify.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.NoteBlockBean;
import com.torvaro.mall.bean.NoteCommentBean;
import com.torvaro.mall.bean.NoteDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记内容：先是内容块（文字或图片），然后是评论。持有调用者给的列表本身，调用者改动后 notify 即可。
 */
public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_BLOCK = 0;
    private static final int TYPE_COMMENT = 1;

    private Context context;
    /**
     * Both lists start empty, so the count is 0 until update is called.
     */
    private List<NoteBlockBean> blocks = new ArrayList<>();
    private List<NoteCommentBean> comments = new ArrayList<>();
    private NoteDataBean noteDataBean;
    private boolean oneyuanMode;

    public NoteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Blocks are set before delegating, so the single notify inside the other update covers both
     * changes.
     */
    public void update(List<NoteBlockBean> blocks, List<NoteCommentBean> comments, NoteDataBean noteDataBean) {
        this.blocks = blocks;
        update(noteDataBean, comments);
    }

    /**
     * Keeps the current blocks, so comments can be reloaded without resending the content.
     */
    public void update(NoteDataBean noteDataBean, List<NoteCommentBean> comments) {
        this.noteDataBean = noteDataBean;
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setOneyuanMode(boolean oneyuanMode) {
        this.oneyuanMode = oneyuanMode;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 blocks and 2 comments, positions 0 to 2 are blocks and 3 to 4 are comments at
        // indexes 0 to 1.
        return position < blocks.size() ? TYPE_BLOCK : TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BLOCK) {
            return new BlockHolder(LayoutInflater.from(context).inflate(R.layout.note_block_item, parent, false));
        }
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.note_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, which always matches the view type chosen for the position.
        if (holder instanceof BlockHolder) {
            BlockHolder blockHolder = (BlockHolder) holder;
            NoteBlockBean block = blocks.get(position);
            // Only the type "image" shows a picture; any other type, including null, shows content
            // as text.
            if ("image".equals(block.type)) {
                // Both views are set on every bind because a recycled holder may last have shown
                // the other kind.
                blockHolder.blockText.setVisibility(View.GONE);
                blockHolder.blockImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(block.image).into(blockHolder.blockImage);
            } else {
                blockHolder.blockImage.setVisibility(View.GONE);
                blockHolder.blockText.setVisibility(View.VISIBLE);
                blockHolder.blockText.setText(block.content);
            }
        } else {
            CommentHolder commentHolder = (CommentHolder) holder;
            NoteCommentBean comment = comments.get(position - blocks.size());
            // A null or empty nickname is shown as 匿名用户.
            commentHolder.nickname.setText(TextUtils.isEmpty(comment.nickname) ? "匿名用户" : comment.nickname);
            commentHolder.content.setText(comment.content);
            commentHolder.time.setText(comment.dt_add);
        }
    }

    @Override
    public int getItemCount() {
        // Null comments count as zero, while blocks must be non-null.
        return blocks.size() + (comments == null ? 0 : comments.size());
    }

    /**
     * Holds both the text and the image view; binding shows one and hides the other.
     */
    static class BlockHolder extends RecyclerView.ViewHolder {
        TextView blockText;
        ImageView blockImage;

        BlockHolder(View itemView) {
            super(itemView);
            blockText = (TextView) itemView.findViewById(R.id.blockText);
            blockImage = (ImageView) itemView.findViewById(R.id.blockImage);
        }
    }

    /**
     * Caches the nickname, content and time views of one comment row.
     */
    static class CommentHolder extends RecyclerView.ViewHolder {
        TextView nickname, content, time;

        CommentHolder(View itemView) {
            super(itemView);
            nickname = (TextView) itemView.findViewById(R.id.commentNickname);
            content = (TextView) itemView.findViewById(R.id.commentContent);
            time = (TextView) itemView.findViewById(R.id.commentTime);
        }
    }
}
