/*
 * A fragment with no state, logic or listeners that only inflates the fragment_its_amatch layout.
 */
package comtest.example.manew1.datingapp1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ItsAmatchFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_its_amatch,container,false);

        return view;
    }
}
