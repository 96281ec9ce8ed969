/*
 * Binds a list of Chat items to a RecyclerView as message rows, with one of two row layouts per
 * item. getItemViewType compares each item's getMessageUser() with the id given to the
 * constructor. onCreateViewHolder inflates the layout for that type. onBindViewHolder sets the
 * text and loads a Picasso avatar from ChattingActivity.receiver_pic or
 * FragmentLogin.CurrentUserPicUrl, chosen by the same type.
 */
package comtest.example.manew1.datingapp1.Chatting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import comtest.example.manew1.datingapp1.FragmentLogin;
import comtest.example.manew1.datingapp1.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    /**
     * View-type codes from getItemViewType: CHAT_END marks items whose user equals mId and selects
     * item_chat_mine; CHAT_START selects item_chat_other.
     */
    private static final int CHAT_START = 2;
    private static final int CHAT_END = 1;
    private List<Chat> mDataSet;
    private String mId;
    Context mContext;

    /**
     * The list is stored as passed, so items the caller adds later appear once the adapter is
     * notified.
     */
    ChatAdapter(Context context, List<Chat> dataSet, String Id) {
        this.mDataSet = dataSet;
        this.mId = Id;
        this.mContext=context;

    }


    @Override
    public ChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == CHAT_END) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_mine, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_other, parent, false);
        }
        return new ViewHolder(view);
    }


    @Override
    public int getItemViewType(int position) {
        // equals is called on the item's user value, so it must be non-null; with mId "u1", an
        // item from "u1" gives CHAT_END (1) and any other gives CHAT_START (2).
        if (mDataSet.get(position).getMessageUser().equals(mId)) {
            return CHAT_END;

        }
        else {
            return CHAT_START;
        }

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Chat item = mDataSet.get(position);
        String chatText = item.getMessageText();


        holder.mTextView.setText(chatText);
        // The holder's type was fixed when it was created, so CHAT_START rows always get the
        // receiver picture and CHAT_END rows the current user's picture.
        if (holder.getItemViewType() == CHAT_START) {
            Picasso.with(mContext).load(ChattingActivity.receiver_pic).into(holder.circleImageView);
        }
        else {
            Picasso.with(mContext).load(FragmentLogin.CurrentUserPicUrl).into(holder.circleImageView);

        }
    }


    @Override
    public int getItemCount() {
        return mDataSet.size();
    }




    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        CircleImageView circleImageView;

        ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.text_view_chat_message);
            // Both row layouts must contain the text_view_user_alphabet id, because the avatar is
            // looked up by it for either type.
            circleImageView = v.findViewById(R.id.text_view_user_alphabet);
        }
    }
}
