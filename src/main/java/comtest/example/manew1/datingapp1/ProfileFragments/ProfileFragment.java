/*
 * Fills the profile screen from the logged-in state: the picture from the URL saved at login, the
 * details from a nested AboutFragment, and an Edit button that hands off to ProfileUser.
 */
package comtest.example.manew1.datingapp1.ProfileFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.squareup.picasso.Picasso;

import comtest.example.manew1.datingapp1.FragmentLogin;
import comtest.example.manew1.datingapp1.ProfileUser;
import comtest.example.manew1.datingapp1.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The current user's own profile: the picture, AboutFragment below it, and Edit, which opens
 * EditFragment through ProfileUser.
 */
public class ProfileFragment extends Fragment {
    CircleImageView circleImageView;
    Button editBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        circleImageView = (CircleImageView) view.findViewById(R.id.imageViewProfile);
        editBtn = (Button) view.findViewById(R.id.edit_profile_btn);

        // Uses the static URL saved at login, not a fresh database read.
        Picasso.with(getActivity()).load(FragmentLogin.CurrentUserPicUrl).into(circleImageView);
        // The child fragment manager keeps AboutFragment inside this fragment's lifetime. replace
        // leaves a single AboutFragment in the container even when the view is created again.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container_about, new AboutFragment()).commit();

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A static call, so the switch to the edit screen is handled in ProfileUser and
                // not here.
                ProfileUser.displayProfileEditFragment();
            }
        });
        return view;
    }
}
