// Stand-in for the Cocos Creator engine's bridge to JavaScript: there is no JavaScript engine here,
// so each script that would be evaluated is printed on a line of its own.
package com.cocos.lib;

public class CocosJavascriptJavaBridge {
    public static void evalString(String script) {
        System.out.println(script);
    }
}
