// Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not rebuilt here): a plain
// Activity with an empty full-screen content, where the game would draw, that it keeps as the context.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // Only an empty view here; the real activity adds the engine's GL surface.
        setContentView(new FrameLayout(this));
    }

    public static Context getContext() {
        return sContext;
    }
}
