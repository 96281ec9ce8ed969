/*
 * Opens one conversation from the ids in the starting intent, streams that conversation's messages
 * into a list shown by ChatAdapter, and sends new ones. onCreate must run first, because it sets
 * the ids, the shared mDatabase reference and the listener that appends every stored message.
 * sendMessage depends on that listener: it never adds to the list itself, and its own write comes
 * back through onChildAdded. Picking an image goes through the system content picker, and the
 * chosen bitmap is shown in a second list, apart from the messages.
 */
package comtest.example.manew1.datingapp1.Chatting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import comtest.example.manew1.datingapp1.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One conversation: "User/<sender>/messages/<receiver>" in key order. A sent message is written
 * under one new key in both users' copies.
 */
public class ChattingActivity extends AppCompatActivity {

    /**
     * Request code that ties the picker result in onActivityResult to this screen's image button.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * Static and overwritten by every onCreate, so it holds the picture of the most recently
     * opened conversation.
     */
    public static String receiver_pic;
    /**
     * Points at the "User" node and is set in onCreate. Every path built below it starts with a
     * user id.
     */
    public static DatabaseReference mDatabase;
    String receiver_id, sender_id, receiver_name;
    RecyclerView myrv, imageRv;
    EditText input_message;
    List<Chat> chats;
    ChatAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);
        // These extra keys must match the ones the starting screen puts in the intent, spelled as
        // they are here; otherwise the values are null.
        receiver_id = getIntent().getStringExtra("reciever_id");
        sender_id = getIntent().getStringExtra("sender_id");
        receiver_name = getIntent().getStringExtra("reciever_name");
        receiver_pic = getIntent().getStringExtra("reciever_pic");

        ((TextView) findViewById(R.id.chat_partner_name)).setText(receiver_name);
        input_message = (EditText) findViewById(R.id.input_message);
        imageRv = (RecyclerView) findViewById(R.id.rv_image);
        imageRv.setLayoutManager(new LinearLayoutManager(this));
        myrv = (RecyclerView) findViewById(R.id.rv_recycler_view);
        myrv.setLayoutManager(new LinearLayoutManager(this));
        chats = new ArrayList<>();
        // The adapter gets the same list object that the listener below appends to, so
        // notifyDataSetChanged is enough to show a new message.
        myAdapter = new ChatAdapter(this, chats, sender_id);
        myrv.setAdapter(myAdapter);

        mDatabase = FirebaseDatabase.getInstance().getReference().child("User");
        // onChildAdded fires once for each stored message in key order, then for each new one,
        // including those this device writes in sendMessage. Push keys sort by creation time, so
        // the list stays in sending order.
        mDatabase.child(sender_id).child("messages").child(receiver_id).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Both fields must exist on every message. A missing messageText or messageUser
                // gives null from getValue, and toString then fails.
                chats.add(new Chat(dataSnapshot.child("messageText").getValue().toString(),
                        dataSnapshot.child("messageUser").getValue().toString()));
                myAdapter.notifyDataSetChanged();
                // Keeps the newest message in view. With one message, size() - 1 is 0, the first
                // row.
                myrv.scrollToPosition(chats.size() - 1);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        ((Button) findViewById(R.id.send_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
        ((Button) findViewById(R.id.image_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    /**
     * Writes the typed text as a map into both users' copies of the conversation under one shared
     * key, then clears the input. Nothing is added to chats here, since the listener set in
     * onCreate picks up the sender's copy.
     */
    void sendMessage() {
        String text = input_message.getText().toString();
        // Empty input sends nothing. Text made only of spaces is not empty and is sent.
        if (text.isEmpty()) {
            return;
        }
        Map<String, Object> message = new HashMap<>();
        message.put("messageText", text);
        message.put("messageUser", sender_id);
        // push() only makes a new time-ordered key on the client. The key is reused for the
        // receiver's copy, so both copies of the message share one id.
        String key = mDatabase.child(sender_id).child("messages").child(receiver_id).push().getKey();
        mDatabase.child(sender_id).child("messages").child(receiver_id).child(key).setValue(message);
        mDatabase.child(receiver_id).child("messages").child(sender_id).child(key).setValue(message);
        input_message.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of this screen's own picker request that carries a content URI
        // is handled. Cancelling comes back without data and is ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // A new adapter is set on every pick, replacing the previous one, so only the last
                // chosen bitmap is shown.
                imageRv.setAdapter(new ChatImageAdpter(this, bitmap));
            } catch (IOException e) {
                // A picture that cannot be read is only logged, and the screen stays as it was.
                e.printStackTrace();
            }
        }
    }
}
