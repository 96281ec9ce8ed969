/*
 * Shows three tabs in a ViewPager linked to a TabLayout: "You Liked", "Requests" and "favourites".
 * The inner PagerAdapter serves them from parallel fragment and title lists. On creation it hides
 * the activity's toolbar back arrow. While the pager is scrolled at the Requests page, it hides
 * the activity's friend-requests badge. HomePageActivity must already have created image_view_back
 * and qBadgeView, since both are read through its static fields.
 */
package comtest.example.manew1.datingapp1;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import comtest.example.manew1.datingapp1.LikesFragments.TotalFaviroutesFragment;
import comtest.example.manew1.datingapp1.LikesFragments.TotalMatchFragment;
import comtest.example.manew1.datingapp1.LikesFragments.YouLikedFragment;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;


public class LikesFragment extends Fragment{

    PagerAdapter pagerAdapter;
    public static DatabaseReference mDatabase, demoRef2, demoRef1, demoRef;
    public static QBadgeView qBadgeView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        final View view = inflater.inflate(R.layout.fragment_likes,container,false);
        mDatabase= FirebaseDatabase.getInstance().getReference();


        // This screen is shown without a back-stack entry, so the back arrow has nothing to return
        // to.
        HomePageActivity.image_view_back.setVisibility(View.GONE);

        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.table_layout_likes);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        demoRef2 = mDatabase.child("User");

            // The fragment list and the title list are parallel: the page at index i gets the
            // title at index i. Both must keep the same length and order.
            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(new YouLikedFragment());
            fragmentList.add(new TotalMatchFragment());
            fragmentList.add( new TotalFaviroutesFragment());


            List<String> fragmentListName = new ArrayList<>();
            fragmentListName.add("You Liked");
            fragmentListName.add("Requests");
            fragmentListName.add("favourites");


            // Uses the child fragment manager because the pages are nested inside this fragment.
            pagerAdapter = new PagerAdapter(getChildFragmentManager(), view.getContext(), fragmentList, fragmentListName);

            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // position is the index of the leftmost visible page, so the badge hides once the
            // Requests page, index 1, is on screen. The activity's request counter is not reset
            // here.
            if(position == 1)
            {
                HomePageActivity.qBadgeView.hide(true);
            }

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    });



        return view;
    }


    /**
     * Serves pages and titles by index from the lists given to the constructor, which it keeps as
     * they are.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        Context context;
        List<Fragment> mfragmentList;
        List<String> mfragmentListName;

        public PagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList, List<String> fragmentListName) {
            super(fm);
            this.context = context;
            this.mfragmentList = fragmentList;
            this.mfragmentListName = fragmentListName;
        }

        @Override
        public int getCount() {

            return mfragmentList.size();  //returnList Size
        }

        @Override
        public Fragment getItem(int position) {
            return mfragmentList.get(position);  //retunList Item
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mfragmentListName.get(position);  //Return List Title
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
         * rebuilds all pages.
         */
        @Override
        public int getItemPosition(Object object){
            return POSITION_NONE;
        }
    }

    }
