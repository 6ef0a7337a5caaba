package com.solsadex.harpacrista;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: Robolectric launches MainActivity as Android would, and this prints what
 * the screen shows. Its name keeps it out of the test suite; the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
        System.out.println(((TextView) activity.findViewById(R.id.titulo1)).getText());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
        }
    }
}
