/*
 * Checks that AreaCache round-trips provinces through the application context. Before any save it
 * loads null, and a JSON array saved as a string loads back as AreaData in the same order, with
 * code and name parsed. Each step uses a fresh AreaCache, so the saved data outlives the instance
 * that wrote it.
 */
package com.talbera.util;

import android.content.Context;

import com.talbera.response.bean.AreaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AreaCacheTest {

    @Test
    public void provincesSavedAsJsonComeBack() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(new AreaCache().loadProvinces(context));
        new AreaCache().saveProvince(context, "[{\"code\":110000,\"name\":\"北京市\"},{\"code\":440000,\"name\":\"广东省\"}]");
        List<AreaData> loaded = new AreaCache().loadProvinces(context);
        assertEquals(2, loaded.size());
        assertEquals(440000, loaded.get(1).getCode());
        assertEquals("广东省", loaded.get(1).getName());
    }
}
