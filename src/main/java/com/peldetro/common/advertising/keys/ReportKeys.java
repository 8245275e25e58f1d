package com.peldetro.common.advertising.keys;

import com.peldetro.common.strings.ConfigKeys;

public class ReportKeys {
    // global param that the init report waits for: the advertising id
    public static final String KEY_REQUIRED_PARAM = ConfigKeys.secondaryKey10;
}
