/*
 * Opens NoteActivity for note 3 against the test server and checks liking, commenting and sharing.
 * The open helper waits until the title is filled, which means the note detail reply has arrived.
 * Effects are checked both on screen and by reading the server back through OrderAreaSupport.get
 * with the logged-in token. The failing helper makes the comment endpoint fail only while its
 * block runs, and a like from a logged-out user must start the login dialog.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.torvaro.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {

    private NoteActivity open() {
        // The note id is passed as a string extra under "noteId".
        NoteActivity a = Robolectric.buildActivity(NoteActivity.class, new Intent().putExtra("noteId", "3")).setup().get();
        TextView title = a.findViewById(R.id.noteTitleView);
        TestSupport.waitUntil(() -> title.getText().length() > 0);
        return a;
    }

    @Test
    public void showsTheNoteLikesAndSharesIt() throws Exception {
        String token = TestSupport.loginAs("13700000101").token;
        NoteActivity a = open();
        TextView vote = a.findViewById(R.id.voteView);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals("春日野餐好物分享", ((TextView) a.findViewById(R.id.noteTitleView)).getText().toString());
        assertTrue(list.getAdapter().getItemCount() >= 5); // 3 blocks + the seeded comments
        // The count is read from the screen, so the test does not rely on how many likes the note
        // was seeded with.
        int likes = Integer.parseInt(vote.getText().toString());
        assertFalse(vote.isSelected());

        vote.performClick();
        // The selected state flips only after the server answers, so the count is checked only
        // after the wait.
        TestSupport.waitUntil(vote::isSelected);
        assertEquals(String.valueOf(likes + 1), vote.getText().toString());
        // The detail fetched with this token must now report is_like true, which shows the like
        // was stored and not only drawn.
        assertTrue(OrderAreaSupport.get("/v2.3/note/detail?note_id=3", token).contains("\"is_like\":true"));

        // A second click undoes the like and brings the count back to its starting value.
        vote.performClick();
        TestSupport.waitUntil(() -> !vote.isSelected());
        assertEquals(String.valueOf(likes), vote.getText().toString());

        a.findViewById(R.id.shareView).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void commentIsSentAndShownButBlankOneIsNot() throws Exception {
        String token = TestSupport.loginAs("13700000102").token;
        NoteActivity a = open();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        EditText edit = a.findViewById(R.id.edit_comment);
        // The full comment list, limit 100, is saved so the blank attempt can be shown to leave
        // the server unchanged.
        String before = OrderAreaSupport.get("/v2.3/note/get_comment?note_id=3&limit=100", token);
        int count = list.getAdapter().getItemCount();

        edit.requestFocus(); // the send button shows while the box has focus
        assertTrue(a.findViewById(R.id.comment_send).isShown());
        // Text of spaces only counts as blank, so sending it must post nothing.
        edit.setText("   ");
        a.findViewById(R.id.comment_send).performClick();
        TestSupport.settle();
        assertEquals(before, OrderAreaSupport.get("/v2.3/note/get_comment?note_id=3&limit=100", token));

        edit.setText("篮子真好看");
        a.findViewById(R.id.comment_send).performClick();
        // One more adapter item is the new comment; the input box must then be emptied.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == count + 1);
        assertEquals("", edit.getText().toString());
        // With limit 1 only the newest comment comes back, and it must be the one just sent.
        assertTrue(OrderAreaSupport.get("/v2.3/note/get_comment?note_id=3&limit=1", token).contains("篮子真好看"));
    }

    @Test
    public void failedCommentKeepsTheTextAndSaysSo() {
        TestSupport.loginAs("13700000103");
        NoteActivity a = open();
        EditText edit = a.findViewById(R.id.edit_comment);
        edit.requestFocus();
        edit.setText("篮子在哪买的");
        // The endpoint fails only inside this block, so settle runs here to let the error path
        // finish before the block ends.
        TestSupport.failing("/v2.3/note/comment", () -> {
            a.findViewById(R.id.comment_send).performClick();
            TestSupport.settle();
        });
        assertEquals("网络连接错误，请检查网络", ShadowToast.getTextOfLatestToast());
        // The typed text stays in the box after the error, so the user can send it again.
        assertEquals("篮子在哪买的", edit.getText().toString());
    }

    @Test
    public void loggedOutLikeOpensLogin() {
        TestSupport.server();
        SPHelper.setAccess_token("");
        NoteActivity a = open();
        // While logged out, the like click starts the login dialog at once, so no wait is needed
        // before reading the intent.
        a.findViewById(R.id.voteView).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginDialogActivity.class.getName(), started.getComponent().getClassName());
    }
}
