/*
 * Opens the area dialog from AddressActivity against the test backend and checks that the three
 * wheels load as a chain: provinces, then the cities of the centred province, then the counties of
 * the centred city. The confirmed choice is written into the district field. The test then
 * replaces the cached provinces to show that a later opening reads the cache. Each change is
 * awaited with waitUntil before the lists are compared.
 */
package com.talbera.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.main.airaid.TestSupport;
import com.talbera.response.bean.AreaData;
import com.talbera.service.center.ui.AddressActivity;
import com.talbera.ui.util.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.dcloud.H5B731EF7.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AreaSelectDialogTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void wheelsFollowTheCentredAreaAndASecondOpeningTakesProvincesFromTheCache() throws Exception {
        Activity screen = Robolectric.buildActivity(AddressActivity.class).setup().get();
        Dialog dialog = open(screen);
        final WheelView provinces = wheel(dialog, R.id.area_province_wheel);
        final WheelView cities = wheel(dialog, R.id.area_city_wheel);
        final WheelView counties = wheel(dialog, R.id.area_county_wheel);
        // The counties are the end of the chain, so waiting for the four Beijing counties means
        // the province and city lists are already filled.
        TestSupport.waitUntil(() -> names(counties).size() == 4);
        assertEquals(Arrays.asList("北京市", "上海市", "广东省", "浙江省"), names(provinces));
        assertEquals(Arrays.asList("北京市"), names(cities));
        assertEquals(Arrays.asList("东城区", "西城区", "朝阳区", "海淀区"), names(counties));

        // Index 3 is 浙江省. Moving the province wheel reloads the cities, then the counties, for the
        // newly centred item.
        provinces.setSelection(3);
        TestSupport.waitUntil(() -> names(counties).equals(Arrays.asList("上城区", "西湖区")));
        assertEquals(Arrays.asList("杭州市", "宁波市"), names(cities));
        cities.setSelection(1);
        TestSupport.waitUntil(() -> names(counties).equals(Arrays.asList("海曙区", "鄞州区")));
        counties.setSelection(1);
        dialog.findViewById(R.id.area_confirm_button).performClick();
        // The district field joins the province, city and county names with no separator.
        assertEquals("浙江省宁波市鄞州区",
                ((TextView) screen.findViewById(R.id.add_address_district_value_textView)).getText().toString());

        // the provinces the backend gave are kept; a second opening shows what the cache holds
        TestSupport.waitUntil(() -> new AreaCache().loadProvinces(RuntimeEnvironment.getApplication()) != null);
        // Four cached provinces means the whole backend list was kept. Overwriting the cache with
        // only 广东省 lets the next opening show whether it read the cache or the backend.
        assertEquals(4, new AreaCache().loadProvinces(RuntimeEnvironment.getApplication()).size());
        new AreaCache().saveProvince(RuntimeEnvironment.getApplication(), "[{\"code\":440000,\"name\":\"广东省\"}]");
        dialog = open(screen);
        final WheelView cities2 = wheel(dialog, R.id.area_city_wheel);
        // Waiting for three cities confirms that the chain ran from the single cached province
        // before the province wheel is read.
        TestSupport.waitUntil(() -> names(cities2).size() == 3);
        assertEquals(Arrays.asList("广东省"), names(wheel(dialog, R.id.area_province_wheel)));
    }

    /**
     * Clicks the district field, then runs the main looper so the dialog gets shown before the
     * newest dialog is returned.
     */
    private static Dialog open(Activity screen) {
        screen.findViewById(R.id.add_address_district_value_textView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static WheelView wheel(Dialog dialog, int id) {
        return (WheelView) dialog.findViewById(id);
    }

    /**
     * Reads the names through the wheel's adapter. A wheel with no adapter yet gives an empty list
     * rather than failing, so waitUntil can poll it before loading ends.
     */
    private static List<String> names(WheelView wheel) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; wheel.getAdapter() != null && i < wheel.getAdapter().getCount(); i++) {
            names.add(((AreaData) wheel.getAdapter().getItem(i)).getName());
        }
        return names;
    }
}
