/*
 * The launcher activity, whose only content is FragmentLogin in its container.
 */
package comtest.example.manew1.datingapp1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher. It shows the login screen; a successful login opens HomePageActivity.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // existing one, so no second form is stacked on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_splash, new FragmentLogin()).commit();
        }
    }
}
