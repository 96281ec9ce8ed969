/*
 * Lets the user set search filters for gender, age range, distance and country, and on search
 * fills the card lists that the swipe screen reads. onCreateView wires the controls: the seek bars
 * snap to steps of 5 and keep the start age at or below the end age, the two gender switches stay
 * opposite, and the country box suggests names taken from the installed locales. The search button
 * runs setCardStackAdapter, which resets the shared static lists in MatchCards and
 * SwipeCardActivity, reads users of the chosen gender once, and passes each match to
 * sendDataToStack. The search reads the numbers shown in the age and distance text views, not the
 * seek bar positions.
 */
package comtest.example.manew1.datingapp1.SwipeCardsFragments;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.reginald.editspinner.EditSpinner;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import comtest.example.manew1.datingapp1.CheckConnectivity;
import comtest.example.manew1.datingapp1.FragmentLogin;
import comtest.example.manew1.datingapp1.R;
import comtest.example.manew1.datingapp1.SwipeCardActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class FilterFragment extends Fragment {
    /**
     * The gender searched for. It starts as "Male" in onCreateView and is kept in step with the
     * two switches.
     */
    String Gender;
    Switch aSwitchWomen, aSwitchmen;
    TextView distanceMeter;
    RadioButton radioGenderButton;
    SeekBar distanceSeekBar;
    SeekBar ageStartSeekBar, ageEndSeekBar;
    TextView ageStart, ageEnd;
    RadioGroup genderGroup;
    AutoCompleteTextView editTextLocation;
    EditText editTextIntrest, editTextHeight;
    EditSpinner mEditSpinner;
    int minVal, maxVal;
    public static DatabaseReference mDatabase, demoRef;
    public static Bundle bundle;
    ArrayList<String> names;
    String name = null;
    /**
     * Distance in km to the record being examined. onDataChange sets it just before calling
     * sendDataToStack, which reads it, so those two steps must stay in that order.
     */
    double distance;
    /**
     * Default age range is 18 to 50. defaultDistanceSeekBar is also the lower bound of the
     * distance filter in the search.
     */
    int defaultStart=18, defaultEnd=50, defaultDistanceSeekBar = 0 ;
    RangeSeekBar<Integer> seekBarAge;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_fragment, container, false);
        aSwitchmen = (Switch)view.findViewById(R.id.simpleSwitch_men);
        aSwitchWomen = (Switch) view.findViewById(R.id.simpleSwitch_women);
        distanceMeter = (TextView)view.findViewById(R.id.textViewMeter);
        distanceSeekBar = (SeekBar)view.findViewById(R.id.distanceSeekBar);
        distanceSeekBar.setProgress(defaultDistanceSeekBar);
        ageStartSeekBar = (SeekBar)view.findViewById(R.id.seekbar_age_start);
        ageEndSeekBar = (SeekBar)view.findViewById(R.id.seekbar_age_end);
        ageStart = (TextView)view.findViewById(R.id.textViwe_age_start);
        ageEnd = (TextView)view.findViewById(R.id.textViwe_age_end);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        demoRef = mDatabase.child("User");
        // The text views start with the same numbers as the seek bars, because the listeners and
        // the search parse these texts as the current bounds.
        ageStartSeekBar.setProgress(defaultStart);
        ageEndSeekBar.setProgress(defaultEnd);
        ageStart.setText(String.valueOf(defaultStart));
        ageEnd.setText(String.valueOf(defaultEnd));
        final CheckConnectivity check = new CheckConnectivity();
        // Network availability is read once here. The search button uses this stored value rather
        // than checking again on each click.
        Boolean conn = check.isNetworkAvailable(getActivity());
        Gender = "Male";
        Handler handler = new Handler();
        // Posting defers attaching the start-age listener until this thread's message queue
        // reaches it, after onCreateView has returned. The other listeners are attached at once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ageStartSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // snap to steps of 5, kept between the minimum age and the current end age
                        i = (i/5) *5;

                        // Example with end age 50: progress 23 becomes 20 and is kept. Progress 57
                        // becomes 55, which is above 50, so the bar moves back to 50. Progress 12
                        // becomes 10, which is below 18, so the bar is set to 18.
                        int val = Integer.parseInt(ageEnd.getText().toString());
                        if(i < defaultStart){
                            seekBar.setProgress(defaultStart);
                            ageStart.setText(String.valueOf(defaultStart));
                        }
                        else if (i > val){
                            seekBar.setProgress(val);
                            ageStart.setText(String.valueOf(val));
                        } else {
                            seekBar.setProgress(i);
                            ageStart.setText(String.valueOf(i));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
        });

        ageEndSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                   // Snapped to steps of 5 with only a lower bound, the current start age. With
                   // start 30, progress 27 becomes 25 and the bar moves back to 30, while 43
                   // becomes 40 and is kept. The upper end is limited only by the seek bar's own
                   // maximum.
                   i = (i/5) *5;
                   int val = Integer.parseInt(ageStart.getText().toString());
                    if( i < val){
                        seekBar.setProgress(val);
                        ageEnd.setText(String.valueOf(val));
                    }
                    else {
                        seekBar.setProgress(i);
                        ageEnd.setText(String.valueOf(i));
                    }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Snapped to steps of 5. The text written to distanceMeter is the upper distance
                // bound in km that the search parses.
                i = (i/5) *5;
                seekBar.setProgress(i);
                distanceMeter.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        aSwitchWomen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking one switch unchecks the other, and that switch's listener then sets
                // this one checked again and writes the same Gender, so the pair ends opposite.
                // Example: checking women turns men off, men's listener re-checks women (already
                // on) and sets "Female".
                if (b) {
                    aSwitchmen.setChecked(false);
                    Gender = "Female";
                }
                if (b == false) {
                    aSwitchmen.setChecked(true);
                    Gender = "Male";
                }
            }
        });

            aSwitchmen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Mirror of the women listener: checked gives "Male", and unchecked turns the
                    // women switch on and gives "Female".
                    if (b) {
                        aSwitchWomen.setChecked(false);
                        Gender = "Male";
                    }
                    if (b == false) {
                        aSwitchWomen.setChecked(true);
                        Gender = "Female";
                    }
                }
            });
            editTextLocation = (AutoCompleteTextView)view.findViewById(R.id.editTextLocation);
            Locale[] locales = Locale.getAvailableLocales();
            ArrayList<String> list = new ArrayList<String>();
            // Collects each non-empty display country name once, so locales that share a country
            // add only one entry.
            for (Locale l : locales) {
                String country = l.getDisplayCountry();
                if (country.length() > 0 && !list.contains(country)) {
                    list.add(country);
                }
            }
            Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, list);
            // Suggestions appear after two typed characters. The box also accepts free text, which
            // the search compares with each user's country, ignoring case.
            editTextLocation.setThreshold(2);
            editTextLocation.setAdapter(adapter);
            names = new ArrayList<>();
            Button fabCheck = (Button) view.findViewById(R.id.search_btn);
            fabCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (conn) {
                        setCardStackAdapter();
                    } else {
                        check.connectivityMessage("network is not available", getActivity());
                    }
                }
            });
            return view;
        }
        private void setCardStackAdapter () {
            // MatchCards.progressDialog must already exist. It is shown as non-cancelable until
            // the query returns.
            MatchCards.progressDialog.setCancelable(false);
            MatchCards.progressDialog.show();
            // All five lists are replaced before the query, so results from an earlier search are
            // dropped. sendDataToStack then appends to them index by index.
            MatchCards.user_id = new ArrayList<>();
            MatchCards.user_name = new ArrayList<>();
            SwipeCardActivity.names = new ArrayList<>();
            SwipeCardActivity.distance = new ArrayList<>();
            SwipeCardActivity.picurl = new ArrayList<>();
            // Reads the matching users once rather than listening for later changes. The Firebase
            // callback runs on the main thread, so it can read the views directly.
            demoRef.orderByChild("gender").equalTo(Gender).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Log.i("startage", ageStart.getText().toString());
                    Log.i("endage", ageEnd.getText().toString());
                    Log.i("gender", Gender);
                    for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                        // Each record must have age, latitude, longitude and country values, as
                        // each getValue() is turned into a string without a null check. The age
                        // bounds come from the text views.
                        int age = Integer.parseInt(dsp.child("age").getValue().toString());
                        int minage = Integer.parseInt(ageStart.getText().toString());
                        int maxage = Integer.parseInt(ageEnd.getText().toString());
                        Double lat = Double.parseDouble(dsp.child("latitude").getValue().toString());
                        Double log =  Double.parseDouble(dsp.child("longitude").getValue().toString());
                        String country = dsp.child("country").getValue().toString();
                        Location locationA = new Location("locationA");
                        locationA.setLatitude(FragmentLogin.CurrentLat);
                        locationA.setLongitude(FragmentLogin.CurrentLong);
                        Location locationB = new Location("locationB");
                        locationB.setLatitude(lat);
                        locationB.setLongitude(log);
                        Log.i("userage", String.valueOf(age));
                        // distance in km, rounded; read later by sendDataToStack
                        distance = (locationA.distanceTo(locationB) * 0.001);
                        // Example: 12,345 m gives 12.345, which rounds to 12.0 and is stored later
                        // as the string "12.0".
                        distance = Math.round(distance);
                        if (age >= minage) {
                            if (age <= maxage) {
                                Log.i("distance", String.valueOf(distance));
                                Log.i("defaultDistanceSeekBar", String.valueOf(defaultDistanceSeekBar));
                                Log.i("distanceMeter", distanceMeter.getText().toString());
                                // An empty country box means filtering by distance between
                                // defaultDistanceSeekBar (0) and the distanceMeter value. A typed
                                // country instead replaces the distance test with a
                                // case-insensitive country match.
                                if (editTextLocation.getText().toString().matches("")) {
                                    if (distance >= defaultDistanceSeekBar && distance <= Double.parseDouble(distanceMeter.getText().toString())) {
                                        // Records without a name are skipped, and so is the
                                        // signed-in user's own record.
                                        if (dsp.child("name").exists() && !dsp.getKey().equalsIgnoreCase(FragmentLogin.CurrentUserId)) {
                                            Log.i("distance1", "true");
                                            name = dsp.child("name").getValue().toString();
                                            sendDataToStack(name, dsp);
                                        }
                                    }
                                } else if (editTextLocation.getText().toString().equalsIgnoreCase(country)) {
                                    if (dsp.child("name").exists() && !dsp.getKey().equalsIgnoreCase(FragmentLogin.CurrentUserId)) {
                                        Log.i("distance1", "true");
                                        name = dsp.child("name").getValue().toString();
                                        sendDataToStack(name, dsp);
                                    }
                                }
                            }
                        }
                    }
                    // Runs after every child has been scanned. It dismisses the dialog and pops
                    // the top back stack entry at once.
                    MatchCards.progressDialog.dismiss();
                    getFragmentManager().popBackStackImmediate();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On a cancelled read, the lists stay empty from the reset above and the back
                    // stack is not popped.
                    MatchCards.progressDialog.dismiss();
                }
            });

        }

    /**
     * Appends one match to five parallel lists, so index k in each list describes the same user.
     * The distance written is the field the caller set for this record, not a parameter. The
     * record must have a picUrl value.
     */
    public void sendDataToStack(String name, DataSnapshot dsp) {
        Log.i("userName", name);
        SwipeCardActivity.names.add(name);
        SwipeCardActivity.distance.add(String.valueOf(distance));
        String picurl = dsp.child("picUrl").getValue().toString();
        SwipeCardActivity.picurl.add(picurl);
        MatchCards.user_id.add(dsp.getKey());
        MatchCards.user_name.add(name);

        Log.i("counter", String.valueOf(MatchCards.counter));
    }


}
