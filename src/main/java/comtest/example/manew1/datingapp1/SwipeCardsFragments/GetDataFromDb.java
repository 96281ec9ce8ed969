package comtest.example.manew1.datingapp1.SwipeCardsFragments;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import comtest.example.manew1.datingapp1.SwipeCardActivity;

import java.util.ArrayList;

/**
 * The stored reference goes into a static field, so every instance shares the most recent one.
 * Constructing an instance also clears SwipeCardActivity.names.
 */
public class GetDataFromDb {
        ProgressDialog progressDialog;
        public static DatabaseReference mDatabase, demoRef;
        Activity activity;
        public GetDataFromDb(Activity activity, DatabaseReference demoRef){
            SwipeCardActivity.names = new ArrayList<>();
            this.demoRef = demoRef;
            this.activity = activity;
        }


        /**
         * Must be called before fetchData, because its callback dismisses this dialog.
         */
        public void startProgress(){
            progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Searching...");
            progressDialog.show();
        }

    public void fetchData(String othergender){
        // Reads once every user whose gender matches and appends each name, and the user's key to
        // MatchCards.user_id at the same index. Every such user must have a name value.
        demoRef.orderByChild("gender").equalTo(othergender).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot dsp: dataSnapshot.getChildren()) {
                    String name = dsp.child("name").getValue().toString();
                    SwipeCardActivity.names.add(name);
                    MatchCards.user_id.add(dsp.getKey());
                }
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
            }
        });
    }

}
