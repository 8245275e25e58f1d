package com.peldetro.sdk;

import com.peldetro.analytics.ReportEndpoint;
import com.peldetro.common.strings.ConfigKeys;

import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reads the form bodies that the stand-in server received: plain requests and the SDK's event reports. */
public final class ServerForms {

    private ServerForms() {
    }

    /** The parameters of a form body ("a=1&b=2"), decoded. */
    public static Map<String, String> parse(String body) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                params.put(URLDecoder.decode(pair.substring(0, at), ConfigKeys.CHARSET),
                        URLDecoder.decode(pair.substring(at + 1), ConfigKeys.CHARSET));
            }
        }
        return params;
    }

    /** The parameters of each request received at the path, in order. */
    public static List<Map<String, String>> at(StandinServerRule standin, String path) throws Exception {
        List<Map<String, String>> forms = new ArrayList<Map<String, String>>();
        for (String body : standin.bodies(path)) {
            forms.add(parse(body));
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
