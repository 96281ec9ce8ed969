/*
 * On a button press the form is checked locally, then the users whose email field equals the input
 * are read once. The first of those users whose stored password matches is logged in.
 * onLoginSuccess copies that user's id, picture and stored coordinates into static fields, then
 * tries a fresh device location; if one is found, it replaces the stored position both in the
 * database and in the statics. The home screen opens either way. The statics are set only after a
 * successful login, so screens that read them must start after it.
 */
package comtest.example.manew1.datingapp1;

import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Login form. A user is found by e-mail in "User" and the password must match; the other screens
 * then read the current user from the statics below.
 */
public class FragmentLogin extends Fragment {

    /**
     * Read by the rest of the app after login. Until a login succeeds they hold null and 0.0.
     */
    public static String CurrentUserId, CurrentUserPicUrl;
    public static double CurrentLat, CurrentLong;
    /**
     * mDatabase is the root and demoRef the "User" node, which holds one child per user id. Both
     * are replaced each time the view is created.
     */
    public static DatabaseReference mDatabase, demoRef;
    EditText input_email, input_password;
    Button loginBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        input_email = (EditText) view.findViewById(R.id.input_email);
        input_password = (EditText) view.findViewById(R.id.input_password);
        loginBtn = (Button) view.findViewById(R.id.btn_login);

        mDatabase = FirebaseDatabase.getInstance().getReference();
        demoRef = mDatabase.child("User");

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        return view;
    }

    public void login() {
        if (!validate()) {
            return;
        }
        final String password = input_password.getText().toString();
        // The query matches the email exactly as typed, so case and surrounding spaces must match
        // the stored value. An empty result falls through to the failure toast.
        demoRef.orderByChild("email").equalTo(input_email.getText().toString()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                    // Several users may share an email. The first child whose password matches
                    // wins, and the return stops the loop, so later matches are never looked at.
                    if (password.equals(String.valueOf(dsp.child("password").getValue()))) {
                        onLoginSuccess(dsp);
                        return;
                    }
                }
                // Reached both when no user has the email and when none of the passwords match.
                // The two cases show the same message.
                Toast.makeText(getActivity(), "Login failed", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void onLoginSuccess(DataSnapshot dsp) {
        CurrentUserId = dsp.getKey();
        // picUrl, latitude and longitude must all exist on the user. A missing one gives null and
        // toString fails, and both coordinates must parse as doubles.
        CurrentUserPicUrl = dsp.child("picUrl").getValue().toString();
        CurrentLat = Double.parseDouble(dsp.child("latitude").getValue().toString());
        CurrentLong = Double.parseDouble(dsp.child("longitude").getValue().toString());

        GetLocation getLocation = new GetLocation(getActivity(),
                (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE), new Geocoder(getActivity()));
        getLocation.buildGoogleApiClient();
        // A result of 1 leads to the no-GPS alert instead of an update, and the stored coordinates
        // read above stay in use.
        if (getLocation.getLocation1() == 1) {
            getLocation.buildAlertMessageNoGps();
        } else if (getLocation.getLatitude1() != null) {
            // The position just found replaces the stored one.
            demoRef.child(CurrentUserId).child("latitude").setValue(getLocation.getLatitude1());
            demoRef.child(CurrentUserId).child("longitude").setValue(getLocation.getLongitude1());
            demoRef.child(CurrentUserId).child("city").setValue(getLocation.getCity());
            demoRef.child(CurrentUserId).child("country").setValue(getLocation.getCountry());
            // The statics are set from the same strings that were just written, so the position in
            // memory and in the database agree.
            CurrentLat = Double.parseDouble(getLocation.getLatitude1());
            CurrentLong = Double.parseDouble(getLocation.getLongitude1());
        }
        // Started on every path, after the statics are set, so the home screen always finds a
        // current user.
        startActivity(new Intent(getActivity(), HomePageActivity.class));
    }

    public boolean validate() {
        // Both fields are checked even if the first fails, so each one shows its own error at
        // once.
        boolean valid = true;

        String email = input_email.getText().toString();
        String password = input_password.getText().toString();

        if (email.isEmpty()) {
            input_email.setError("enter your email");
            valid = false;
        } else {
            input_email.setError(null);
        }

        // Only the length is checked. For example, "abc" fails, "abcd" and "abcdefghij" pass, and
        // an eleventh character fails. Empty input is already covered by length < 4.
        if (password.isEmpty() || password.length() < 4 || password.length() > 10) {
            input_password.setError("between 4 and 10 alphanumeric characters");
            valid = false;
        } else {
            input_password.setError(null);
        }

        return valid;
    }
}
