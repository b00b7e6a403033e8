package com.zenvalix.childpinyin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvalix.childpinyin.adapter.ErgeAdapter;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.utils.Player;

/**
 * Lesson list: twelve lessons; tapping one plays its audio "erge_<n>.mp3" (n from 1).
 */
public class ErgeActivity extends Activity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private Player mPlayer = Player.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_erge);
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = findViewById(R.id.erge_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new ErgeAdapter(this));
        // The player is given this activity before the first play call.
        mPlayer.setContext(this, this);
    }

    /**
     * Plays the lesson at this list position; the player stops the one that is playing. A missing
     * or failing audio file is only logged.
     */
    public void play(int position) {
        try {
            mPlayer.playSingle("erge_" + (position + 1) + ".mp3");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }
}
