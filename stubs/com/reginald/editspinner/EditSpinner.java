// Stand-in for com.reginald:editspinner, which no registry here serves. The app only declares a
// field of this type, so a plain text field does.
package com.reginald.editspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class EditSpinner extends AutoCompleteTextView {

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
