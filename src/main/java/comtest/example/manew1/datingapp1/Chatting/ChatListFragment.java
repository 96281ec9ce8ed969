/*
 * Builds the chat list from the database for the user in FragmentLogin.CurrentUserId. A child
 * listener on that user's messages node fires once per partner key. For each key, a single read of
 * the User node checks that the partner has name and picUrl and appends them to the shared name,
 * keys and images_url lists. A second single read then takes that partner's last message and
 * appends its text. After that read the model goes into lstChat and a new ChatListAdapter is set
 * on the RecyclerView.
 */
package comtest.example.manew1.datingapp1.Chatting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import comtest.example.manew1.datingapp1.FragmentLogin;
import comtest.example.manew1.datingapp1.HomePageActivity;
import comtest.example.manew1.datingapp1.R;

import java.util.ArrayList;
import java.util.List;

public class ChatListFragment extends Fragment {
    public DatabaseReference mDatabase;
    private  DatabaseReference partnersRef,messagesRef,usersRef;
    RecyclerView myrv;
    public List<ChatListModel> lstChat;
    ChatListAdapter myAdapter;
    View rootView;
    LinearLayout linearLayout;
    /**
     * Parallel lists filled in callback order; each ChatListModel created here receives these same
     * list objects, and the adapter indexes them by row position.
     */
    public ArrayList<String> name, message, images_url,keys;
    public DatabaseReference demoRef;
    ChatListModel chatListModel;
    ChildEventListener partnersListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_chat_list, container, false);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // partnersRef and messagesRef both point at User/<current id>/messages: the first is
        // listened to for partner keys, the second is read for each partner's last message.
        partnersRef = mDatabase.child("User").child(FragmentLogin.CurrentUserId).child("messages");
        messagesRef = mDatabase.child("User").child(FragmentLogin.CurrentUserId).child("messages");
        usersRef = mDatabase.child("User");
        name= new ArrayList<>();
        message=new ArrayList<>();
        keys = new ArrayList<>();
        images_url=new ArrayList<>();
        // Hides HomePageActivity's qBadgeViewMsgs badge each time the list view is created.
        HomePageActivity.qBadgeViewMsgs.hide(true);



        myrv = (RecyclerView) rootView.findViewById(R.id.rv_recycler_view);
        lstChat = new ArrayList<>();


        // The returned listener is kept so onDestroyView can detach it; onChildAdded also fires
        // for each child already present when the listener is attached.
        partnersListener = partnersRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {



                // A fresh model for this partner; its setters are given the shared lists rather
                // than values for this partner alone.
                chatListModel= new ChatListModel();

                // The child key is used both to look up User/<key> and to read the messages stored
                // under that key.
                final String key = dataSnapshot.getKey();
                Log.i("counter_friends","hey friends");
                // Reads the whole User node once per partner to fetch that partner's name and
                // picUrl. A partner whose record lacks either is left out of the list.
                usersRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull final DataSnapshot usersSnapshot) {

                        if (!usersSnapshot.child(key).hasChild("name") || !usersSnapshot.child(key).hasChild("picUrl")) {
                            return;
                        }



                        // getValue() is non-null here because both children were checked above;
                        // name, key and image are appended together, so index i in each list
                        // describes the same partner.
                        name.add(usersSnapshot.child(key).child("name").getValue().toString());
                        keys.add(key);
                        images_url.add(usersSnapshot.child(key).child("picUrl").getValue().toString());

                        chatListModel.setImage(images_url);
                        chatListModel.setName(name);
                        chatListModel.setKeys(keys);

                            // orderByKey().limitToLast(1) returns at most the child with the
                            // greatest key; if the partner has none, nothing is appended to
                            // message while the model is still added, so message can end up
                            // shorter than name.
                            messagesRef.child(key).orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    for (DataSnapshot data1 : dataSnapshot.getChildren()) {
                                        // Each returned message must have a messageText child,
                                        // since getValue() would be null and toString would throw.
                                        message.add(data1.child("messageText").getValue().toString());
                                        chatListModel.setMsg(message);

                                    }
                                    lstChat.add(chatListModel);

                                    // The adapter and layout manager are rebuilt after every
                                    // partner loads; reverse layout with stack-from-end draws item
                                    // 0 at the bottom, so the first partner added sits lowest.
                                    myAdapter = new ChatListAdapter(getActivity(), lstChat);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    mLayoutManager.setReverseLayout(true);
                                    mLayoutManager.setStackFromEnd(true);
                                    myrv.setLayoutManager(mLayoutManager);
                                    myrv.setAdapter(myAdapter);
                                    myAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });


                    }







                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

            }


            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }


            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        return rootView;

    }

    @Override
    public void onDestroyView() {
        // Stops further partner callbacks once the view is gone; single-value reads already
        // started are not detached here.
        partnersRef.removeEventListener(partnersListener);
        super.onDestroyView();
    }

    }
