// Stand-in for the Cocos Creator engine's CocosActivity: the real one hosts the game's surface and
// its JavaScript engine. This one is a plain Activity, so that the host app's AppActivity runs.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
