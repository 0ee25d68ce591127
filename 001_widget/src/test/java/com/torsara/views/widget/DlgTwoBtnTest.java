/*
 * Checks, under Robolectric with a plain Application, that the dlg_two_btn layout inflates to a
 * DlgTwoBtn whose sure text reaches the sure button and whose cancel listener runs when that
 * button is clicked.
 */
package com.torsara.views.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.splits.installer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DlgTwoBtnTest {

    @Test
    public void inflatedRowShowsItsTextAndRunsTheCancelClick() {
        // Inflating with a null parent returns the layout's root itself, so the cast holds only
        // while that root is a DlgTwoBtn.
        DlgTwoBtn row = (DlgTwoBtn) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.dlg_two_btn, null);
        // A one-element array lets the lambda set a flag that the test reads afterwards.
        boolean[] cancelled = {false};
        row.setSureText("Buy");
        row.setCancelClick(v -> cancelled[0] = true);

        assertEquals("Buy", ((TextView) row.findViewById(R.id.dlg_two_btn_sure)).getText().toString());
        // performClick returns true only when a click listener was set and called.
        assertTrue(row.findViewById(R.id.dlg_two_btn_cancel).performClick());
        assertTrue(cancelled[0]);
    }
}
