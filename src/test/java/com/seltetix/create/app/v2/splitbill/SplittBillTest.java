/*
 * Tests the split bill module (configuration key "153") by typing into its three fields and
 * pressing Calculate. The result is read from mCalResultTextView, and the currency comes from
 * dollar_symbol. Invalid input must leave the result empty and put an error on the field at fault.
 */
package com.seltetix.create.app.v2.splitbill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Before;
import org.junit.Test;

public class SplittBillTest extends BackendTestBase {

    /**
     * A fresh screen is opened before each test by openSplitBill, so no entered values carry over
     * between tests.
     */
    private Activity screen;

    @Before
    public void openSplitBill() {
        Activity home = startApp();
        ((HomeBaseActivity) home).myListener(GlobalSingleton.getInstance().getAppModuleConfigList().get("153"), false);
        screen = open(shadowOf(home).getNextStartedActivity());
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    /** Enters the bill and taps Calculate; returns the result shown. */
    private String split(String total, String tip, String people) {
        // All three fields are set before the click, so the calculation always reads the values of
        // this call; the result is read right after the click, with no waiting.
        field(R.id.mCheckTotalEditText).setText(total);
        field(R.id.mPercentEditText).setText(tip);
        field(R.id.mNumberPeopleEditText).setText(people);
        screen.findViewById(R.id.caculate_tip_button).performClick();
        return ((TextView) screen.findViewById(R.id.mCalResultTextView)).getText().toString();
    }

    @Test
    public void eachPersonsShareIsTheTotalWithTipDividedByThePeopleInTheAppsCurrency() {
        assertEquals("USD", ((TextView) screen.findViewById(R.id.dollar_symbol)).getText().toString());

        // 100 plus a 15 percent tip is 115, and 115 divided by 4 gives 28.75, prefixed with the
        // app currency "USD". An empty tip counts as 0: 90 / 3 = 30, shown as "30.0", so the
        // result is not padded to two decimals.
        assertEquals("USD 28.75", split("100", "15", "4"));
        assertEquals("USD 30.0", split("90", "", "3"));
    }

    @Test
    public void cancelClearsTheFields() {
        // Calculating first makes the result view non-empty, so the last assertion shows that
        // Cancel clears the result as well as the inputs.
        split("100", "15", "4");

        screen.findViewById(R.id.cancel_button).performClick();

        assertEquals("", field(R.id.mCheckTotalEditText).getText().toString());
        assertEquals("", field(R.id.mPercentEditText).getText().toString());
        assertEquals("", field(R.id.mNumberPeopleEditText).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.mCalResultTextView)).getText().toString());
    }

    @Test
    public void noPeopleOrNoTotalIsRefusedWithoutAResult() {
        // Zero people gives no result and an error on the people field; the second call shows that
        // a missing total is refused the same way, with its error on the total field.
        assertEquals("", split("100", "10", "0"));
        assertEquals("Please enter the number of people (at least 1).", String.valueOf(field(R.id.mNumberPeopleEditText).getError()));

        assertEquals("", split("", "10", "2"));
        assertEquals("Please enter the bill total.", String.valueOf(field(R.id.mCheckTotalEditText).getError()));
    }

    @Test
    public void spacesAroundTheNumbersAreIgnoredAndATotalThatIsNoNumberIsRefused() {
        // A lone "." is not a number and is treated like a missing total; then " 15 " and " 4 "
        // give the same 28.75 as the unpadded input above.
        assertEquals("", split(".", "", "2"));
        assertEquals("Please enter the bill total.", String.valueOf(field(R.id.mCheckTotalEditText).getError()));

        assertEquals("USD 28.75", split("100", " 15 ", " 4 "));
    }
}
