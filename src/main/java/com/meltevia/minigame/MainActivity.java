package com.meltevia.minigame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wj.chmnqw.vivo.R;

/**
 * Stand-in for the game's own screen: the racing game is not part of this project and no registry
 * serves it. It shows a label and a button that opens the privacy policy again as a second entry.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PrivacyActivity.class);
                intent.putExtra("secoundIn", true);
                startActivity(intent);
            }
        });
    }
}
