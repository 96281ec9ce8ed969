/*
 * Shows another user's profile: a round avatar loaded from that user's picUrl, and a two-tab pager
 * with About and Photos pages. The user id arrives as the "params" argument and is stored in the
 * static key. The About and Photos child fragments read that key when their views are created, so
 * it must be set before the pager adapter is attached. The avatar listener stays registered while
 * the view exists, so a change to picUrl reloads the image, and onDestroyView removes it.
 */
package comtest.example.manew1.datingapp1.OtherProfileFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import comtest.example.manew1.datingapp1.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OtherProfileFragment extends Fragment {
    CircleImageView circleImageView;
    private DatabaseReference mDatabaseRef;
    private ValueEventListener profileListener;
   /**
    * Static and shared by all instances; if no params argument is given, it keeps whatever id an
    * earlier instance stored.
    */
   public  static String key;
    PagerAdapter pagerAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_other_profile, container, false);

        circleImageView = (CircleImageView) view.findViewById(R.id.imageViewProfile);


        if(getArguments() != null) {
           key = getArguments().getString("params");
        }

        // Listens on User/<key> as a whole, so a change to any field of that user, not only
        // picUrl, triggers another image load.
        mDatabaseRef = FirebaseDatabase.getInstance().getReference().child("User").child(key);
        profileListener = mDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final String picUrl = dataSnapshot.child("picUrl").getValue().toString();
                // Picasso fetches the URL off the main thread and sets the image into
                // circleImageView when it arrives.
                Picasso.with(getActivity()).load(picUrl).into(circleImageView);
                Log.i("picurl", picUrl);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.table_layout_likes);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager1);

        // The list order fixes the page order: index 0 is About and index 1 is Photos, and titles
        // must stay index-aligned with it.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new OtherAboutFragment());
        fragmentList.add(new OtherProfilePhotoFragment());


        List<String> titles = new ArrayList<>();
        titles.add("About");
        titles.add("Photos");


        // The child fragment manager is used so the page fragments belong to this fragment and are
        // torn down with it.
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), view.getContext(), fragmentList, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


        return view;


    }

    @Override
    public void onDestroyView() {
        // Detaches the persistent listener so it cannot call into a fragment whose view is gone;
        // mDatabaseRef is set in onCreateView, which always runs before this.
        mDatabaseRef.removeEventListener(profileListener);
        super.onDestroyView();
    }


    /**
     * Serves a fixed, prebuilt list of page fragments and matching titles to the ViewPager.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        Context context;
        List<Fragment> mfragmentList;
        List<String> mfragmentListName;


        public PagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentlist, List<String> titles) {
            super(fm);
            this.context = context;
            mfragmentList = fragmentlist;
            mfragmentListName = titles;
        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the child manager holds no fragment for
            // that position yet; otherwise it reattaches the existing one.
            return mfragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mfragmentListName.get(position);
        }


        @Override
        public int getItemPosition(Object object) {

            // Returning POSITION_NONE for every object makes notifyDataSetChanged treat all pages
            // as changed, so the pager removes and re-adds them instead of keeping them.
            return POSITION_NONE;
        }
    }

}
