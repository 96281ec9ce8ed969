/*
 * Binds a list of image URLs to grid cells in a RecyclerView, one profilephotocard view per URL,
 * and loads each picture with Picasso into the cell's iv_photo image. It keeps the list reference
 * it is given, so the item count follows that list's current size. Callers build a new adapter for
 * each new list.
 */
package comtest.example.manew1.datingapp1.OtherProfileFragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import comtest.example.manew1.datingapp1.R;

import java.util.List;

public class OtherProfilePicAdapter extends RecyclerView.Adapter<OtherProfilePicAdapter.MyViewHolder> {

    /**
     * Holds only the most recently inflated card.
     */
    View view;
    private Context mContext;
    private List<String> profilePics ;


    public OtherProfilePicAdapter(Context mContext, List<String> profilePics) {
        this.mContext = mContext;
        this.profilePics = profilePics;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder
        view = LayoutInflater.from(mContext).inflate(R.layout.profilephotocard, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // A recycled holder gets a new load for its new position, so a reused cell shows the
        // picture for the URL it is now bound to.
        Picasso.with(mContext).load(profilePics.get(position)).into(holder.avatar);

    }

    @Override
    public int getItemCount() {
        return profilePics.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;




        public MyViewHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.iv_photo);


            }

    }
}
