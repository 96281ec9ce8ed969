/*
 * RecyclerView adapter over a list of User, with one item_user view per entry. onBindViewHolder
 * copies the entry at the row's position into the holder's three views, and getItemCount follows
 * the list's size. The list is kept as given, so changes to it show once the caller notifies the
 * adapter.
 */
package comtest.example.manew1.datingapp1;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds the user cards of the "You Liked" and "favourites" grids: picture, name and distance.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

    private Context mContext;
    private List<User> mData;

    public MyAdapter(Context mContext, List<User> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_user, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(mData.get(position).getName());
        // The distance text is shown as stored with "km" appended, so "3" appears as "3km".
        holder.location.setText(mData.get(position).getDistance() + "km");
        // Picasso loads the picture in the background and puts it into the avatar view, which may
        // be a reused row's view.
        Picasso.with(mContext).load(mData.get(position).getPicUrl()).into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Finds the three views once per inflated row, so binding only sets their content.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView name;
        private TextView location;

        public MyViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
            location = (TextView) view.findViewById(R.id.location);
        }
    }
}
