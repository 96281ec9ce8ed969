/*
 * Binds friend-request profiles to grid cards that show a name, a distance with a "km" suffix and
 * an avatar loaded by Picasso, and handles taps on those cards. Tapping the avatar or the
 * view-profile text opens that user's profile through HomePageActivity, using the id found at the
 * card's position in TotalMatchFragment.Id. Accepting a request writes the friendship through
 * LikesFragment.demoRef2. It then removes that position from TotalMatchFragment.lstUser, user_id
 * and Id and redraws, so it relies on those three static lists matching its own data in length and
 * order.
 */
package comtest.example.manew1.datingapp1.LikesFragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import comtest.example.manew1.datingapp1.FragmentLogin;
import comtest.example.manew1.datingapp1.HomePageActivity;
import comtest.example.manew1.datingapp1.LikesFragment;
import comtest.example.manew1.datingapp1.R;
import comtest.example.manew1.datingapp1.User;

import java.util.List;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.MyViewHolder> {

    /**
     * Holds the most recently inflated row and is overwritten by every onCreateViewHolder call.
     */
    View view;
    private Context mContext;
    public static String key;
    /**
     * When TotalMatchFragment builds this adapter, this is the same list object as
     * TotalMatchFragment.lstUser, so removing from that static list in the accept handler also
     * shrinks what getItemCount reports.
     */
    private List<User> mData;



    public RequestAdapter(Context mContext, List<User> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself; passing true would attach
        // the row to parent directly and return parent instead of the row.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_request,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, final int position) {

        holder.name.setText(mData.get(position).getName());
        // The stored distance is already rounded text such as "3.0", so the card reads "3.0km".
        holder.location.setText(mData.get(position).getDistance()+"km");

        Picasso.with(mContext).load((mData.get(position).getPicUrl())).into(holder.avatar);


        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is captured when the card is bound. It still matches Id because
                // notifyDataSetChanged after an accept rebinds every card with its shifted
                // position.
                HomePageActivity.displayOtherProfileFragment(TotalMatchFragment.Id.get(position));

            }
        });

        holder.textview_view_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HomePageActivity.displayOtherProfileFragment(TotalMatchFragment.Id.get(position));

            }
        });



        holder.requestAcceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is removed first, but user_id has not shifted yet, so the three
                // get(position) calls below still read the accepted user's id. user_id must only
                // be removed after those writes.
                TotalMatchFragment.lstUser.remove(position);
                // Deletes the pending request under the current user and marks the pair as friends
                // on both sides, each under the other's id, with the string "true".
                LikesFragment.demoRef2.child(FragmentLogin.CurrentUserId).child("Friend Requests").child(TotalMatchFragment.user_id.get(position)).removeValue();
                LikesFragment.demoRef2.child(FragmentLogin.CurrentUserId).child("Friends").child(TotalMatchFragment.user_id.get(position)).setValue("true");
                LikesFragment.demoRef2.child(TotalMatchFragment.user_id.get(position)).child("Friends").child(FragmentLogin.CurrentUserId).setValue("true");
                // keep the id lists aligned with the shown list
                TotalMatchFragment.user_id.remove(position);
                TotalMatchFragment.Id.remove(position);
                // Rebinding every card refreshes each listener's captured position after the lists
                // shift down by one.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Finds each row's views once so binding does not search the layout again. likes and cross are
     * looked up but get no listeners in this adapter.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView avatar;
        private TextView name;
        private TextView location;
        private TextView textview_view_profile;
        private ImageView likes;
        private ImageView cross;
        private Button requestAcceptBtn;
        public MyViewHolder(View view) {
            super(view);

            avatar = (ImageView) view.findViewById(R.id.avatar) ;
            name = (TextView) view.findViewById(R.id.name);
            likes = (ImageView) view.findViewById(R.id.imageViewLike);
            cross = (ImageView) view.findViewById(R.id.imageViewCancel);
            textview_view_profile = (TextView) view.findViewById(R.id.textview_view_profile);
            requestAcceptBtn = (Button)view.findViewById(R.id.accept_request_btn);
            location=(TextView)view.findViewById(R.id.location);
        }
    }


}
