package com.talbera.user.center.ui;

import android.app.Dialog;
import android.view.View;

import com.main.airaid.TestSupport;
import com.talbera.ui.util.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Year;

import io.dcloud.H5B731EF7.R;

import static com.main.airaid.TestSupport.click;
import static com.talbera.user.center.ui.MedicalCardInfoTest.drag;
import static com.talbera.user.center.ui.MedicalCardInfoTest.idle;
import static com.main.airaid.TestSupport.start;
import static com.talbera.user.center.ui.MedicalCardInfoTest.text;
import static io.dcloud.H5B731EF7.R.id.*;
import static org.junit.Assert.assertEquals;

/**
 * The wheels of the pickers (WheelView on TosGallery) as the editors show them: a drag settles the nearest item
 * in the centre and the picker hands it back; date wheels cycle.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelPickerTest {

    private final int item = RuntimeEnvironment.getApplication().getResources()
            .getDimensionPixelSize(R.dimen.wheel_item_height);

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.logIn(TestSupport.SEED_PHONE);
    }

    @After
    public void tearDown() {
        TestSupport.finishAll();
    }

    @Test
    public void dragSettlesTheNearestItemInTheCentreAndThePickerHandsItBack() {
        MedicalCardInfoIdInfoActivity id = start(MedicalCardInfoIdInfoActivity.class, null);
        click(id.findViewById(medical_card_info_id_info_id_type_textView));
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        WheelView wheel = (WheelView) dialog.findViewById(id_card_type_wheel);
        drag(wheel, -1.4f * item);
        assertEquals(1, wheel.getSelectedItemPosition());
        View centred = wheel.getSelectedView();
        assertEquals(wheel.getHeight() / 2, (centred.getTop() + centred.getBottom()) / 2, 1);
        dialog.findViewById(wheel_confirm_button).performClick();
        assertEquals("护照", text(id, medical_card_info_id_info_id_type_textView));

        // the type wheel does not cycle: it stops at its first and last items
        click(id.findViewById(medical_card_info_id_info_id_type_textView));
        dialog = ShadowDialog.getLatestDialog();
        idle();
        wheel = (WheelView) dialog.findViewById(id_card_type_wheel);
        drag(wheel, 2 * item);
        assertEquals(0, wheel.getSelectedItemPosition());
        drag(wheel, -9 * item);
        assertEquals(4, wheel.getSelectedItemPosition());
        dialog.findViewById(wheel_confirm_button).performClick();
        assertEquals("台湾居民来往大陆通行证", text(id, medical_card_info_id_info_id_type_textView));
    }

    @Test
    public void dateWheelsCycleAndTheDayWheelFollowsTheMonth() {
        MedicalCardInfoOtherInfoActivity other = start(MedicalCardInfoOtherInfoActivity.class, null);
        click(other.findViewById(medical_card_info_other_info_birthday_right_imageView));
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        // one item back from the first year, month and day wraps to the last
        drag(dialog.findViewById(yearWheel), item);
        drag(dialog.findViewById(monthWheel), item);
        drag(dialog.findViewById(dayWheel), item);
        // two months on from December is February, which has no 31st
        drag(dialog.findViewById(monthWheel), -2 * item);
        dialog.findViewById(wheel_confirm_button).performClick();
        Year year = Year.now();
        assertEquals(year + "-2-" + (year.isLeap() ? 29 : 28),
                text(other, medical_card_info_other_info_birthday_value_textView));
    }
}
