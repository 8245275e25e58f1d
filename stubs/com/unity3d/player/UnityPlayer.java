// Stands in for the Unity engine's com.unity3d.player.UnityPlayer: the game's activity and the messages
// that Java sends to the game's objects, printed and kept so that a host can read them.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Every message received, as "gameObject.method(message)". */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String received = gameObject + "." + method + "(" + message + ")";
        System.out.println("UnitySendMessage " + received);
        messages.add(received);
    }
}
