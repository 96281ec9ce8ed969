/*
 * Builds the friends list from a single read of the whole "User" node. The current user's Friends
 * children give the ids, and each id's own node gives the name and picture. The lists go into one
 * ChatListModel, and that same model is added once per friend, so the adapter gets one entry per
 * friend. CurrentUserId must be set by login before this fragment is shown.
 */
package comtest.example.manew1.datingapp1.FriendsPackage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import comtest.example.manew1.datingapp1.Chatting.ChatListAdapter;
import comtest.example.manew1.datingapp1.Chatting.ChatListModel;
import comtest.example.manew1.datingapp1.FragmentLogin;
import comtest.example.manew1.datingapp1.HomePageActivity;
import comtest.example.manew1.datingapp1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists "User/<CurrentUserId>/Friends" with each friend's name and picture. The rows are
 * ChatListAdapter's, so tapping a friend opens the chat with that friend.
 */
public class FriendsFragment extends Fragment {
    public static DatabaseReference mDatabase;
    RecyclerView myrv;
    public List<ChatListModel> lstChat;
    /**
     * Public lists, replaced on every read. They stay null until the first read returns.
     */
    public ArrayList<String> name, message, images_url, keys;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends, container, false);
        myrv = (RecyclerView) view.findViewById(R.id.rv_recycler_view);
        // Opening the list hides the friends badge on the home screen.
        HomePageActivity.qBadgeViewFriends.hide(true);

        mDatabase = FirebaseDatabase.getInstance().getReference();
        // A single read, not a live listener. Friends added later appear only when the view is
        // created again.
        mDatabase.child("User").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // As in ChatListFragment, every row holds the same model and reads its own index
                // of the lists.
                ChatListModel chatListModel = new ChatListModel();
                name = new ArrayList<>();
                message = new ArrayList<>();
                images_url = new ArrayList<>();
                keys = new ArrayList<>();
                chatListModel.setName(name);
                chatListModel.setMsg(message);
                chatListModel.setImage(images_url);
                chatListModel.setKeys(keys);
                lstChat = new ArrayList<>();
                // With no Friends node the loop runs zero times, and an empty adapter is set.
                for (DataSnapshot friend : dataSnapshot.child(FragmentLogin.CurrentUserId).child("Friends").getChildren()) {
                    String key = friend.getKey();
                    keys.add(key);
                    // Every friend id must also exist as a user with a name and a picUrl;
                    // otherwise getValue gives null and toString fails.
                    name.add(dataSnapshot.child(key).child("name").getValue().toString());
                    images_url.add(dataSnapshot.child(key).child("picUrl").getValue().toString());
                    // Friends have no last message. An empty string keeps msg the same length as
                    // the other lists.
                    message.add("");
                    // The same model object is added each time, so only the number of entries
                    // differs, one per friend.
                    lstChat.add(chatListModel);
                }
                myrv.setLayoutManager(new LinearLayoutManager(getActivity()));
                // The layout manager and adapter are set only here, after the data arrives, so the
                // list stays blank until then.
                myrv.setAdapter(new ChatListAdapter(getActivity(), lstChat));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        return view;
    }
}
