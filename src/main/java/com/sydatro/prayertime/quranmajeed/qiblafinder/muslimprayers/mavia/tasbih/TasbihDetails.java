/*
 * Shows one tasbih name with a counter that persists across launches, because every tap and every
 * reset writes the value straight into shared preferences under that name. onCreate reads the name
 * from the intent, restores its stored count and wires the two buttons, which share the count
 * field.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.tasbih;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

/**
 * A free counter with no target: each tap adds one, and the reset button returns it to 0. The
 * value is stored per tasbih name in "YOUR_PREF_NAME", apart from the "NAMAZ_TASBIH" counts.
 */
public class TasbihDetails extends AppCompatActivity {


    ImageView countButton;
    TextView countText;
    ImageView resetButton;
    TextView azkarText;
    String nameKey;

    Toolbar toolbar;
    int count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasbih_details);


        countButton = findViewById(R.id.btn);
        countText = findViewById(R.id.tv);
        resetButton = findViewById(R.id.btn_reset);
        azkarText = findViewById(R.id.azkar);
        toolbar = findViewById(R.id.toolbar);

        azkarText.setMovementMethod(new ScrollingMovementMethod());
        Intent intent = getIntent();
        // The "image_name" extra is both the text shown and the preference key, so two entries
        // with the same name share one count.
        String tasbihName = intent.getStringExtra("image_name");
        // The name is the key, as TasbihListAdapter reads it.
        nameKey = tasbihName;

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
            toolbar.setTitle("Tasbih Details");
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


        }

        SharedPreferences preferences = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE);
        // A name with no stored value starts at 0.
        count = preferences.getInt(nameKey, 0);
        countText.setText(String.valueOf(count));

        azkarText.setText(tasbihName);

        countButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayer player;
                // Each tap creates its own player, which releases itself when the sound finishes.
                player = MediaPlayer.create(getApplicationContext(), R.raw.soho);
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();

                count++;
                countText.setText(String.valueOf(count));
                SharedPreferences.Editor editor = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).edit();

                editor.putInt(nameKey, count);
                // commit() writes synchronously, so the new count is saved before the handler
                // returns.
                editor.commit();

            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset stores 0 under the key rather than removing it; either way a later read
                // gives 0.
                count = 0;
                countText.setText(String.valueOf(count));


                SharedPreferences.Editor editor = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).edit();
                editor.putInt(nameKey, count);
                editor.commit();

            }
        });


    }


}
