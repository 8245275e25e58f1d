// Stands in for Cocos2d-x's org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge: the JavaScript that Java asks
// the game to run, printed and kept so that a host can read it.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    /** Every script received, in order. */
    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());

    public static void evalString(String script) {
        System.out.println("evalString " + script);
        scripts.add(script);
    }
}
