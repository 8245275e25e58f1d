package com.peldetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.strings.AdsConsentKeys;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OpenUpSDKCoppaTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void setBirthdayGivesAgeAndChildAndIsReportedOutOfRangeIsRefusedAndSetIsChildReportsOnlyAChange() throws Exception {
        OpenUpSDK.init(Robolectric.buildActivity(Activity.class).setup().get(), "app-key-1");
        // reports are uploaded once the served config has switched them on
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return AdConfigManager.getInstance().configParsed;
            }
        }));
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR) - 10;
        int month = now.get(Calendar.MONTH) + 1;
        OpenUpSDK.setBirthday(year, month);
        assertEquals(10, OpenUpSDK.getAge());
        assertTrue(OpenUpSDK.isChild());
        Map<String, String> report = awaitCoppaReports(1).get(0);
        assertEquals("" + year, report.get(AdsConsentKeys.birthYearParamKey));
        assertEquals("" + month, report.get(AdsConsentKeys.birthMonthParamKey));
        assertEquals("1", report.get(AdsConsentKeys.coppaParamKey));

        OpenUpSDK.setBirthday(1900, month);
        OpenUpSDK.setBirthday(year, 0);
        OpenUpSDK.setBirthday(year, 13);
        OpenUpSDK.setBirthday(now.get(Calendar.YEAR) + 1, month);
        assertEquals(10, OpenUpSDK.getAge());
        assertTrue(OpenUpSDK.isChild());

        OpenUpSDK.setIsChild(true);
        OpenUpSDK.setIsChild(false);
        assertFalse(OpenUpSDK.isChild());
        List<Map<String, String>> reports = awaitCoppaReports(2);
        assertEquals(2, reports.size());
        // the refused birthdays stored nothing: the report still has the first one
        assertEquals("" + year, reports.get(1).get(AdsConsentKeys.birthYearParamKey));
        assertEquals("" + month, reports.get(1).get(AdsConsentKeys.birthMonthParamKey));
        assertEquals("0", reports.get(1).get(AdsConsentKeys.coppaParamKey));
    }

    private List<Map<String, String>> awaitCoppaReports(final int count) throws Exception {
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() throws Exception {
                return ServerForms.reports(standin, AdsConsentKeys.coppaReportKey).size() >= count;
            }
        }));
        return ServerForms.reports(standin, AdsConsentKeys.coppaReportKey);
    }
}
