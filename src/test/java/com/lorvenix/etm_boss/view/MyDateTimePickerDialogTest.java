/*
 * Checks that date pickers opened from two screens, one after another, each report the pick to the
 * listener of the screen that opened them. This is tried with mDialogAllShow on both screens and
 * with the birth-date then date variants. to labels a listener with its screen and records that
 * label in got. pick idles the main looper so the dialog fragment is attached, taps its sure
 * button, idles again to deliver the callback and finishes the screen.
 */
package com.lorvenix.etm_boss.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.view.PickerView.TimePickerDialog;
import com.lorvenix.etm_boss.view.PickerView.listener.OnDateSetListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDateTimePickerDialogTest {

    /**
     * Shared by both kinds and cleared after each kind's check.
     */
    private final List<String> got = new ArrayList<>();

    private OnDateSetListener to(String screen) {
        return new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                got.add(screen);
            }

            @Override
            public void onCancle(TimePickerDialog timePickerView) {
            }
        };
    }

    /** Picks the shown date on the screen's picker, then closes the screen. */
    private static void pick(FragmentActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        // pick always looks up the tag all, so every show method used here must add its dialog
        // under that tag.
        TimePickerDialog picker = (TimePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("all");
        picker.getView().findViewById(R.id.picker_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.finish();
    }

    @Test
    public void eachScreenGetsTheDateItsOwnPickerSelects() {
        // Kind 0 opens the same picker type on both screens and kind 1 two different types; fresh
        // screens are built each time because pick finishes them.
        for (int kind = 0; kind < 2; kind++) {
            FragmentActivity first = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            FragmentActivity second = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            if (kind == 0) {
                MyDateTimePickerDialog.mDialogAllShow(first, first.getSupportFragmentManager(), to("first"));
                pick(first);
                MyDateTimePickerDialog.mDialogAllShow(second, second.getSupportFragmentManager(), to("second"));
            } else {
                MyDateTimePickerDialog.mDialogDataBirthShow(first, first.getSupportFragmentManager(), to("first"));
                pick(first);
                MyDateTimePickerDialog.mDialogDataShow(second, second.getSupportFragmentManager(), to("second"));
            }
            pick(second);
            // Exactly one callback per screen, in order; a second listener taking over the first,
            // or the first firing again, would change the list.
            assertEquals(List.of("first", "second"), got);
            got.clear();
        }
    }
}
