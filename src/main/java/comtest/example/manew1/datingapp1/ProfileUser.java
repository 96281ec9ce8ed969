/*
 * Hosts the profile screens in a child container. On first creation it adds ProfileFragment, and
 * the static displayProfileEditFragment swaps in EditFragment with a back-stack entry, so Back
 * returns to the profile. The child FragmentManager and the last transaction sit in static fields,
 * which lets the static method run without an instance. If it runs before onCreateView, the null
 * manager throws inside the try, and the exception is only printed.
 */
package comtest.example.manew1.datingapp1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import comtest.example.manew1.datingapp1.ProfileFragments.EditFragment;
import comtest.example.manew1.datingapp1.ProfileFragments.ProfileFragment;

public class ProfileUser extends Fragment {

    public static FragmentTransaction fragmentTransaction;
    public static FragmentManager fragmentManager;

    public ProfileUser() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile2, container, false);

        // Each new view stores its child manager in the static field, replacing the one from any
        // earlier view.
        fragmentManager = getChildFragmentManager();
        // A recreated view finds the profile screen still in the child container.
        if (fragmentManager.findFragmentById(R.id.fragment_container_profile) == null) {
            displayProfileFragment();
        }

        return view;

    }

    public void displayProfileFragment() {
        try {
            ProfileFragment cards = new ProfileFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            // Uses add with no back-stack entry, because this is the container's base screen.
            fragmentTransaction.add(R.id.fragment_container_profile, cards).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void displayProfileEditFragment() {
        try {
            EditFragment cards = new EditFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            // Any exception here, including IllegalStateException from committing after state is
            // saved, is only printed and the screen stays as it was.
            fragmentTransaction.replace(R.id.fragment_container_profile, cards).addToBackStack(null).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
