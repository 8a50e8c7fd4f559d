// Stand-in for the Cocos Creator 2.2.1 engine's script bridge; the engine is not rebuilt here.
// It prints each script it is handed and keeps it where a test can read it.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    public static final List<String> scripts = new ArrayList<>();

    /**
     * Unlike the engine, nothing runs.
     */
    public static void evalString(String script) {
        System.out.println("game script: " + script);
        scripts.add(script);
    }
}
