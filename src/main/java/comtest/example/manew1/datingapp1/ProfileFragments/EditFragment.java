/*
 * Lets the signed-in user edit their name, password, age and height under
 * User/<FragmentLogin.CurrentUserId>. onCreateView fills name, email and password from a single
 * read. It also wires a date picker on the age field that turns a birth date into years, and a
 * dropdown on the height field. Pressing the edit button runs signUp, which validates all four
 * inputs, disables the button behind a spinner dialog and, three seconds later, writes the four
 * fields as strings. The email field is shown but never written back. The static demoRef is set in
 * onCreateView and must exist before signUp runs.
 */
package comtest.example.manew1.datingapp1.ProfileFragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import comtest.example.manew1.datingapp1.FragmentLogin;
import comtest.example.manew1.datingapp1.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class EditFragment extends Fragment {
    /**
     * Static and shared across instances; signUp writes through demoRef, so it relies on
     * onCreateView having assigned it.
     */
    public static DatabaseReference mDatabase, demoRef, demoRef1;

    AutoCompleteTextView input_name, input_email, input_password, input_age, input_height;
    Button editBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit, container, false);

        input_name = (AutoCompleteTextView) view.findViewById(R.id.input_name);
        input_password = (AutoCompleteTextView) view.findViewById(R.id.input_password);
        input_age = (AutoCompleteTextView) view.findViewById(R.id.input_age);
        input_height = (AutoCompleteTextView) view.findViewById(R.id.input_height);
        input_email = (AutoCompleteTextView) view.findViewById(R.id.input_email);
        editBtn = (Button) view.findViewById(R.id.edit_button);

        //for the age field
        ArrayAdapter<String> adapterage = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.age_list));
        // The age_list suggestions still appear while typing, but a tap opens the date picker
        // instead.
        input_age.setAdapter(adapterage);
        input_age.setOnClickListener(new View.OnClickListener() {
            // These initializers run once, when the listener is created in onCreateView, so the
            // picker always opens at that day and not at the time of the click.
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            // c1 is reused across picks; each pick overwrites its year, month and day.
            final Calendar c1 = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

                        c1.set(Calendar.YEAR, i);
                        // Month values from DatePickerDialog and Calendar are zero-based, while
                        // SimpleDateFormat's MM prints them one-based, so month 0 shows as 01.
                        c1.set(Calendar.MONTH, i1);
                        c1.set(Calendar.DAY_OF_MONTH, i2);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Toast.makeText(getActivity(), "" + sdf.format(c1.getTime()), Toast.LENGTH_LONG).show();


                        try {
                            // getAge throws IllegalArgumentException for a date after today; the
                            // catch turns that into a field error and leaves the text unchanged.
                            input_age.setText(String.valueOf(getAge(i, i1, i2)));
                        } catch (IllegalArgumentException e) {
                            // a birthday still to come
                            input_age.setError("input valid age ");
                        }
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        //for the height field
        ArrayAdapter<String> adapterheight = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.height_list));
        input_height.setAdapter(adapterheight);
        // The height list opens on a tap; typed text is still accepted and is checked in validate.
        input_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_height.showDropDown();
            }
        });


        mDatabase = FirebaseDatabase.getInstance().getReference();
        demoRef = mDatabase.child("User");

        // Only name, email and password are prefilled; age and height start empty, so they must be
        // entered before each save to pass validate.
        demoRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                input_name.setText(dataSnapshot.child(FragmentLogin.CurrentUserId).child("name").getValue().toString());
                input_email.setText(dataSnapshot.child(FragmentLogin.CurrentUserId).child("email").getValue().toString());
                input_password.setText(dataSnapshot.child(FragmentLogin.CurrentUserId).child("password").getValue().toString());


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signUp();

            }
        });


        return view;
    }

    /**
     * Called from the edit button. When validation fails, validate has already set an error on
     * each bad field, and onSignUpFailed re-enables the button.
     */
    public void signUp() {
        Log.d("ContentValues", "SignUp");

        if (!validate()) {
            onSignUpFailed();
            return;
        }

        // The button stays disabled until the delayed write finishes, which blocks a second save
        // while one is pending.
        editBtn.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(getActivity(),
                AlertDialog.THEME_HOLO_DARK);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Authenticating...");
        progressDialog.show();

        // The Handler is created on the main thread by the click, so the writes run on the UI
        // thread after 3000 ms. The input text is read at that moment, not when the button was
        // pressed.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        // Each setValue is a separate write, so the four fields update one at a
                        // time and are all stored as strings; age 25 is stored as "25".
                        demoRef.child(FragmentLogin.CurrentUserId).child("name").setValue(input_name.getText().toString());
                        demoRef.child(FragmentLogin.CurrentUserId).child("password").setValue(input_password.getText().toString());
                        demoRef.child(FragmentLogin.CurrentUserId).child("age").setValue(input_age.getText().toString());
                        demoRef.child(FragmentLogin.CurrentUserId).child("height").setValue(input_height.getText().toString());

                        // The values are saved even when the user has left this screen.
                        if (isAdded()) {
                            onSignUpSuccess();
                        }

                        // Dismissed in both branches so the spinner never outlives the delay.
                        progressDialog.dismiss();
                    }
                }, 3000);
    }


    public void onSignUpSuccess() {
        editBtn.setEnabled(true);
        Toast.makeText(getActivity(), "Edited", Toast.LENGTH_LONG).show();
    }

    /**
     * Checks every field even after one fails, so all errors are shown at once and errors are
     * cleared on fields that now pass.
     */
    public boolean validate() {
        boolean valid = true;

        String name = input_name.getText().toString();
        String password = input_password.getText().toString();
        String age = input_age.getText().toString();
        String height = input_height.getText().toString();


        if (name.isEmpty()) {
            input_name.setError("enter your name");
            valid = false;
        } else {
            input_name.setError(null);
        }

        // The length bounds are inclusive: abc fails, abcd and any ten-character value pass, and
        // eleven characters fail.
        if (password.isEmpty() || password.length() < 4 || password.length() > 10) {
            input_password.setError("between 4 and 10 alphanumeric characters");
            valid = false;
        } else {
            input_password.setError(null);
        }


        // Only one or more ASCII digits pass: 25 passes, while 2.5 and -3 fail.
        if (age.isEmpty() || !age.matches("[0-9]+")) {
            input_age.setError("input valid age ");
            valid = false;
        } else {
            input_age.setError(null);
        }

        // Rejects only values containing ASCII letters, so 5'9 and 175 pass while 5ft fails.
        if (height.isEmpty() || height.matches(".*[A-Za-z].*")) {
            input_height.setError("input valid height ");
            valid = false;
        } else {
            input_height.setError(null);
        }

        return valid;
    }

    public void onSignUpFailed() {
        Toast.makeText(getActivity(), "Login failed", Toast.LENGTH_LONG).show();

        editBtn.setEnabled(true);
    }

    /**
     * Returns whole years from the given birth date to today, taking a zero-based month, and
     * throws IllegalArgumentException when the date lies in the future.
     */
    public int getAge(int _year, int _month, int _day) {
        GregorianCalendar cal = new GregorianCalendar();

        int y, m, d, a;

        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(_year, _month, _day);
        // Starts from the year difference, then subtracts one if this year's birthday is still
        // ahead. For example, if today is month 4 day 10 and the birth date is month 4 day 12
        // thirty years back, a is 30 and then 29.
        a = y - cal.get(Calendar.YEAR);
        if ((m < cal.get(Calendar.MONTH))
                || ((m == cal.get(Calendar.MONTH)) && (d < cal
                .get(Calendar.DAY_OF_MONTH)))) {
            --a;
        }
        // A future date drives a below zero: a birth date of tomorrow gives 0, then -1, and
        // throws.
        if (a < 0)
            throw new IllegalArgumentException("Age < 0");
        return a;
    }


}
