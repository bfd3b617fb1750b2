/*
 * comments holds only the first page. The share block, content blocks and note info are separate
 * nested types, all with public fields.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 笔记详情数据：分享信息、首页评论、内容块和笔记本身
 */
public class NoteDataBean {
    public ShareDataBean share_data;
    public List<NoteCommentBean> comments;
    public List<NoteBlockBean> block;
    public NoteInfoBean note;

    public static class ShareDataBean {
        public String url;
        public String friend_url;
        public String share_img;
        public String share_title;
        public String share_content;
        public String type;
    }

    public static class NoteInfoBean {
        public int like_count;
        public int share_count;
        /**
         * The counts are ints and is_like is a boolean, so unset values read 0 and false.
         */
        public boolean is_like;
        public String cover;
        public String title_desc;
    }
}
