/*
 * Shows one Bitmap as a single image-message row in a RecyclerView. getItemCount is fixed at 1 and
 * getItemViewType always returns CHAT_START, so each created row uses item_msg_left_img.
 * onBindViewHolder puts the bitmap into the row and picks the avatar URL with the checkStatus
 * flag.
 */
package comtest.example.manew1.datingapp1.Chatting;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import comtest.example.manew1.datingapp1.FragmentLogin;
import comtest.example.manew1.datingapp1.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatImageAdpter extends RecyclerView.Adapter<ChatImageAdpter.ViewHolder> {
    private static final int CHAT_START = 2;
    private static final int CHAT_END = 1;
    private Bitmap mDataSet;
    private String mId;
    Context mContext;
    /**
     * Avatar switch read in onBindViewHolder: 0 loads ChattingActivity.receiver_pic and any other
     * value loads FragmentLogin.CurrentUserPicUrl; nothing in this class changes it from 0.
     */
    int checkStatus = 0;

    ChatImageAdpter(Context context, Bitmap dataset) {
        this.mDataSet = dataset;
        this.mContext = context;
    }


    @Override
    public ChatImageAdpter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == CHAT_END) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_right_img, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_left_img, parent, false);
        }
        return new ViewHolder(view);
    }


    @Override
    public int getItemViewType(int position) {
        // Every position reports CHAT_START, so the left-image layout is inflated for the row.
        return CHAT_START;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The constructor's bitmap fills the row as given; a null bitmap leaves the ImageView
        // without an image.
        holder.imageView_text.setImageBitmap(mDataSet);
        if (checkStatus == 0) {
            Picasso.with(mContext).load(ChattingActivity.receiver_pic).into(holder.circleImageView);
        } else {
            Picasso.with(mContext).load(FragmentLogin.CurrentUserPicUrl).into(holder.circleImageView);

        }
    }


    @Override
    public int getItemCount() {
        // Always one row, whatever the bitmap, since the adapter holds a single image and no list.
        return 1;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView_text;
        CircleImageView circleImageView;

        ViewHolder(View v) {
            super(v);
            imageView_text = v.findViewById(R.id.message_image);
            circleImageView = v.findViewById(R.id.text_view_user_alphabet);
        }
    }
}
