/*
 * Exit screen with two buttons and a dialog that asks for confirmation on back. The exit button
 * and the dialog's Yes both finish this screen and send the whole task to the background. The
 * cancel button only finishes this screen, returning to the activity beneath it. onCreate also
 * reads the app id and native ad unit strings into fields, and the class holds eight store links
 * with eight display names paired by index.
 */
package com.garnenix.photoeditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garnenix.birthday.videomaker.R;

import java.util.ArrayList;

public class RecycleActivity extends AppCompatActivity {

    String nativead;
    private String appid;

    LinearLayoutManager Manager;
    ArrayList<Integer> ImgUrl=new ArrayList<>();
    /**
     * Entry i pairs with names[i].
     */
    String[] mNamesUrl={"https://play.google.com/store/apps/details?id=com.example.audio.video",
            "https://play.google.com/store/apps/details?id=com.example.dj.photoeditor",
            "https://play.google.com/store/apps/details?id=com.example.videoplayer",
            "https://play.google.com/store/apps/details?id=com.example.scooty.photoeditor",
            "https://play.google.com/store/apps/details?id=com.example.photoeditor",
            "https://play.google.com/store/apps/details?id=com.example.anniversary.videomaker",
            "https://play.google.com/store/apps/details?id=com.example.dj.videomaker&hl=en",
            "https://play.google.com/store/apps/details?id=com.example.unlimited.photoframes"
    };
    String[] names={
            "AudioVideo Mixer",
            "DJ Photo",
            "Video Player",
            "Scooty Photo",
            "Waterfall Photo",
            "Anniversary VideoMaker",
            "DJ Video",
            "All PhotoFrames"
    };


    ArrayList<String> mNamesUrllll=new ArrayList<>();


    private Button exit,cancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        appid=getResources().getString(R.string.app_id);
        nativead=getResources().getString(R.string.admob_native);
        setContentView(R.layout.addspage);

        exit=findViewById(R.id.button);
        cancel=findViewById(R.id.button1);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // With true, moveTaskToBack moves the task even when this activity is not its
                // root, so the app goes to the background instead of showing the activity below.
                moveTaskToBack(true);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the activity beneath, such as HomeActivity, whose back handler opens
                // this screen without finishing itself.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of calling super, so this screen never closes on back
        // alone.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancelable, so tapping outside the dialog or pressing back again dismisses it without
        // exiting.
        builder.setCancelable(true);
        builder.setMessage(getString(R.string.AppExitMessage));
        builder.setPositiveButton(getString(R.string.Yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                        moveTaskToBack(true);
                    }
                });
        builder.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // No only closes the dialog and stays on this screen.
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
