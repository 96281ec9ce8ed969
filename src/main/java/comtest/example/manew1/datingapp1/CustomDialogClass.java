/*
 * A dialog tied to the activity it is built with. onCreate inflates the layout and routes both
 * buttons to the single click handler below.
 */
package comtest.example.manew1.datingapp1;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Asks whether to leave the app: Yes finishes the activity, No only closes the dialog.
 */
public class CustomDialogClass extends Dialog implements View.OnClickListener {

    public Activity activity;
    Button yes, no;

    public CustomDialogClass(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        yes = (Button) findViewById(R.id.btn_yes);
        no = (Button) findViewById(R.id.btn_no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Yes finishes the owning activity first, and then falls through to the same dismiss as
        // No.
        if (v.getId() == R.id.btn_yes) {
            activity.finish();
        }
        // Both buttons end here, so the dialog never stays open after a click.
        dismiss();
    }
}
