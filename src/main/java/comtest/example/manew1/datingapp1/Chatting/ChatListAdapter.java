/*
 * Lists chat partners in a RecyclerView and opens ChattingActivity for the tapped one. Each row
 * reads the name, last message and image URL of the ChatListModel at the row's position, indexing
 * that model's own lists with the same position, and loads the image with Picasso. A tap passes
 * the partner's key, name and picture, plus FragmentLogin.CurrentUserId, as intent extras.
 */
package comtest.example.manew1.datingapp1.Chatting;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import comtest.example.manew1.datingapp1.FragmentLogin;
import comtest.example.manew1.datingapp1.R;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MyViewHolder> {
    private Context mContext;
    private List<ChatListModel> mData;
    /**
     * Holds the row most recently inflated by onCreateViewHolder.
     */
    View view;

    public ChatListAdapter(Context mContext, List<ChatListModel> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ChatListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.chatitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Log.i("msglistposition", String.valueOf(position));
        // The outer list and the model's inner lists use the same index, so model i needs at least
        // i+1 entries in each list; row 2, for example, shows getName().get(2) of the third model.
        holder.name.setText(mData.get(position).getName().get(position));
        holder.message.setText(mData.get(position).getMsg().get(position));
        Picasso.with(mContext).load( mData.get(position).getImage().get(position)).into(holder.avatar);
        // position is final so the click listener can capture it and read the same entries when
        // tapped.
        holder.listview_chat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.i("position", String.valueOf(position));
                Intent intent = new Intent(mContext, ChattingActivity.class);
                // The receiver keys are spelled reciever_id, reciever_name and reciever_pic, and
                // the opened activity must read them with that spelling.
                intent.putExtra("reciever_id", mData.get(position).getKeys().get(position));
                intent.putExtra("sender_id", FragmentLogin.CurrentUserId);
                intent.putExtra("reciever_name", mData.get(position).getName().get(position));
                intent.putExtra("reciever_pic",mData.get(position).getImage().get(position));
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the four views of a chatitem row; listview_chat is the container that receives the
     * row's click.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView message;
        private ImageView avatar;
        private LinearLayout listview_chat;

        public MyViewHolder(View itemView) {
            super(itemView);


            this.avatar = itemView.findViewById(R.id.imageViewChat);
            this.name = itemView.findViewById(R.id.chat_name);
            this.message = itemView.findViewById(R.id.chat_msg);
            this.listview_chat = itemView.findViewById(R.id.listview_chat);

        }
    }
}
