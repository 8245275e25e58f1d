package com.peldetro.sdk;

import com.peldetro.analytics.ReportEndpoint;
import com.peldetro.common.strings.ConfigKeys;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.AdPlatformServer;

/** Reads the form bodies that the stand-in server received: plain requests and the SDK's event reports. */
public final class ServerForms {

    private ServerForms() {
    }

    /** The parameters of each request received at the path, in order. */
    public static List<Map<String, String>> at(StandinServerRule standin, String path) throws Exception {
        List<Map<String, String>> forms = new ArrayList<Map<String, String>>();
        for (String body : standin.bodies(path)) {
            forms.add(AdPlatformServer.form(body));
        }
        return forms;
    }

    /** The parameters of each event report with the key (the SDK's "_NEW_..." reports), in order. */
    public static List<Map<String, String>> reports(StandinServerRule standin, String key) throws Exception {
        List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
        for (Map<String, String> report : at(standin, URI.create(ReportEndpoint.getReportUrl()).getPath())) {
            if (key.equals(report.get(ConfigKeys.eventNameParamKey))) {
                reports.add(report);
            }
        }
        return reports;
    }
}
