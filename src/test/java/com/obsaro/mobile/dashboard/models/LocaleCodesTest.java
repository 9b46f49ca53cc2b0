package com.obsaro.mobile.dashboard.models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleCodesTest {

    @Test
    public void countryCodeMapsToItsAreaThroughTheAsset() {
        LocaleCodes codes = new LocaleCodes();
        assertEquals(150, codes.areaCode("DEU"));
        assertEquals(142, codes.areaCode("JPN"));
        assertEquals(9, codes.areaCode("AUS"));
        assertEquals(19, codes.areaCode("USA"));
        // a code missing from the asset falls back to the Americas
        assertEquals(19, codes.areaCode("XXX"));
    }
}
