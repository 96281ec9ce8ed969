/*
 * Lets the user pick a gender by tapping one of two round images, then opens SwipeCardActivity.
 * The choice is kept in the static selectedGender, which the button checks before starting the
 * activity. The tapped image gets a border width of 10 and the other's border is set to 0, so only
 * one image looks selected.
 */
package comtest.example.manew1.datingapp1;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

public class SelectGenderFragment extends Fragment {


    public SelectGenderFragment() {
        // Required empty public constructor
    }

    /**
     * Static, so the value outlives this fragment and can be read from other classes; it starts
     * empty and holds "Male" or "Female" after a tap, and since nothing here resets it, a choice
     * from an earlier visit still passes the button check.
     */
    public static String selectedGender = "";
    CircleImageView circleImageViewMen, circleImageViewWomen;
    LocationManager locationManager;
    String latitude, longitude;
    Geocoder gcd;
    Button select_gender_btn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_gender, container, false);


        select_gender_btn = (Button) view.findViewById(R.id.select_gender_btn);

        circleImageViewMen = (CircleImageView) view.findViewById(R.id.imageViewMen);
        circleImageViewWomen = (CircleImageView) view.findViewById(R.id.imageViewWomen);
        circleImageViewMen.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void onClick(View view) {
                // The border width is the only visual mark of the selection, so each handler must
                // clear the other image's border.
                circleImageViewMen.setBorderWidth(10);
                circleImageViewWomen.setBorderWidth(0);
                selectedGender = "Male";
            }
        });
        circleImageViewWomen.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void onClick(View view) {
                circleImageViewWomen.setBorderWidth(10);
                selectedGender = "Female";
                circleImageViewMen.setBorderWidth(0);
            }
        });

        select_gender_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty value means neither image has been tapped, so a long Toast is shown and
                // no activity is started.
                if (!selectedGender.equalsIgnoreCase("")) {
                    Intent intent = new Intent(getActivity(), SwipeCardActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Select Gender First For Searching", Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }
}
