package org.cocos2dx.javascript;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Cocos engine's game activity, which hosts the game itself. It shows a plain
 * screen with the word "Game".
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("Game");
        game.setTextSize(32);
        game.setTextColor(Color.WHITE);
        game.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        game.setGravity(Gravity.CENTER);
        setContentView(game);
    }
}
