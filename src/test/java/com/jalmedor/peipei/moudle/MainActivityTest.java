/*
 * Drives the main screen's tab bar, first by clicks and then by broadcasts. After each step it
 * checks which tab's radio button is checked and, where it matters, what the action bar title
 * says.
 */
package com.jalmedor.peipei.moudle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsAndBroadcastsSwitchTheShownTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        TextView title = (TextView) main.getActionView().findViewById(R.id.action_title_text);
        // A freshly set-up main screen starts on the hot tab.
        assertEquals(R.id.main_tab_hot, tabs.getCheckedRadioButtonId());
        assertEquals("热门", title.getText().toString());

        main.findViewById(R.id.main_tab_user).performClick();
        assertEquals("我", title.getText().toString());

        // Broadcast receivers run through the main looper, so each switch is awaited rather than
        // asserted at once. GetMessage selects the message tab, Create_dubbing the dubbing tab,
        // and LoginOut the hot tab.
        main.sendBroadcast(new Intent("GetMessage"));
        TestSupport.waitUntil(() -> tabs.getCheckedRadioButtonId() == R.id.main_tab_message);
        main.sendBroadcast(new Intent("Create_dubbing"));
        TestSupport.waitUntil(() -> tabs.getCheckedRadioButtonId() == R.id.main_tab_dubbing);
        // After LoginOut, the title goes back to the hot tab's text along with the radio button.
        main.sendBroadcast(new Intent("LoginOut"));
        TestSupport.waitUntil(() -> tabs.getCheckedRadioButtonId() == R.id.main_tab_hot);
        assertEquals("热门", title.getText().toString());
    }
}
