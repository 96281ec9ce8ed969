/*
 * Exercises the friends list, the conversation list and the chat screen, each reached from a home
 * screen opened by logging in as Adam (user1). openFirstRow switches a bottom-navigation tab, lets
 * the main looper run and taps the top row, which starts a ChattingActivity that the test then
 * drives. send types into the chat input and presses send. The tests check the extras the chat is
 * started with, the rows and row types the message list shows, and that the records under
 * User/user1/messages/user4 and User/user4/messages/user1 end up identical.
 */
package comtest.example.manew1.datingapp1;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import comtest.example.manew1.datingapp1.Chatting.ChattingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendsAndChatTest extends AppTestSupport {

    static final String MIA_PIC = "android.resource://comtest.example.manew1.datingapp1/drawable/woman";

    /** Opens a home tab and taps the first row of its list. */
    static ChattingActivity openFirstRow(HomePageActivity home, int tab) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(tab);
        // Without this idle the tab's fragment and its list may not be laid out yet, and
        // getChildAt(0) would have no row to click.
        idle();
        ((RecyclerView) home.findViewById(R.id.rv_recycler_view)).getChildAt(0).performClick();
        // The row click starts the chat activity, and the test carries on with that started
        // activity instead of the home screen.
        return follow(home, ChattingActivity.class);
    }

    static void send(ChattingActivity chat, String message) {
        ((EditText) chat.findViewById(R.id.input_message)).setText(message);
        // The send button takes whatever text is in the input, so an empty string exercises the
        // empty-message case.
        click(chat, R.id.send_btn);
    }

    @Test
    public void aFriendOpensTheChatAndMessagesGoToBothUsers() {
        HomePageActivity home = loginAsAdam();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_friends);
        idle();
        // Opening the friends tab hides its badge.
        assertFalse(HomePageActivity.qBadgeViewFriends.isShown());
        assertTrue(screen(home).contains("Mia"));
        ChattingActivity chat = openFirstRow(home, R.id.navigation_friends);
        Intent intent = chat.getIntent();
        // The extra keys must match the strings the app uses exactly as written, including their
        // spelling.
        assertEquals("user4", intent.getStringExtra("reciever_id"));
        assertEquals("user1", intent.getStringExtra("sender_id"));
        assertEquals(MIA_PIC, intent.getStringExtra("reciever_pic"));
        assertEquals("Mia", text(chat, R.id.chat_partner_name));

        // The empty send between the two real ones adds nothing: 2 seeded messages plus 2 sent
        // ones give the 4 rows checked below.
        send(chat, "Are you free tonight?");
        send(chat, "");
        send(chat, "Dinner at eight?");
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.rv_recycler_view);
        assertEquals(4, messages.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Hi Mia", "Hi Adam, how are you?", "Are you free tonight?", "Dinner at eight?"),
                texts(messages));
        // Row view type 1 marks a message written by user1 and type 2 one written by the partner,
        // so only Mia's reply at index 1 is a 2.
        int[] mine = {1, 2, 1, 1};
        for (int i = 0; i < mine.length; i++) {
            assertEquals(mine[i], messages.getAdapter().getItemViewType(i));
        }
        // read returns a plain Object, so the nested map needs an unchecked cast.
        Map<String, Map<String, String>> partnerCopy = (Map<String, Map<String, String>>) read("User/user4/messages/user1");
        assertEquals(4, partnerCopy.size());
        // Equal maps on both sides show that each send writes the same key and content under both
        // users.
        assertEquals(read("User/user1/messages/user4"), partnerCopy);
        // Taking index 3 as the newest message relies on the map from read keeping its entries in
        // key order.
        Map<String, String> last = partnerCopy.values().toArray(new Map[0])[3];
        assertEquals("Dinner at eight?", last.get("messageText"));
        assertEquals("user1", last.get("messageUser"));
    }

    @Test
    public void theMessagesTabListsTheLastMessageAndReopensTheChat() {
        HomePageActivity home = loginAsAdam();
        // Sending to Mia first gives her conversation a last message for the messages tab to list.
        send(openFirstRow(home, R.id.navigation_friends), "See you soon");
        // a conversation with a user whose record is gone is left out
        write("User/user1/messages/user0/-000000000000001", Map.of("messageText", "Hi", "messageUser", "user0"));
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_messages);
        idle();
        // Opening the messages tab hides its badge.
        assertFalse(HomePageActivity.qBadgeViewMsgs.isShown());
        assertTrue(screen(home).containsAll(Arrays.asList("Mia", "See you soon")));
        ChattingActivity chat = openFirstRow(home, R.id.navigation_messages);
        assertEquals("user4", chat.getIntent().getStringExtra("reciever_id"));
        // 3 rows: the two seeded messages plus "See you soon"; the message from user0 belongs to a
        // different conversation.
        assertEquals(3, ((RecyclerView) chat.findViewById(R.id.rv_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aPickedImageShowsInTheChat() throws Exception {
        ChattingActivity chat = openFirstRow(loginAsAdam(), R.id.navigation_friends);
        // The image button starts a content pick for a result, which the next line takes back out
        // of the shadow activity.
        click(chat, R.id.image_btn);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse(MIA_PIC);
        // Registering a stream for the URI gives the content resolver bytes to return when the app
        // opens the picked picture, here read from the woman drawable.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture,
                RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.woman));
        // Delivering RESULT_OK with the URI as data plays the part of the user choosing that
        // picture.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
        RecyclerView images = (RecyclerView) chat.findViewById(R.id.rv_image);
        // The picked picture becomes the only row of the image list, not of the text message list.
        assertEquals(1, images.getChildCount());
        assertTrue(showsPicture((ImageView) images.getChildAt(0).findViewById(R.id.message_image)));
    }
}
