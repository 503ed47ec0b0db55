/*
 * Shows one button for each of two keyboard editions, 7.x and 8.x, plus a button that disables the
 * Redirect component. onCreate checks once whether each edition's package is installed, records
 * the result in a flag and relabels that button. onClick reads those flags: an installed edition
 * is launched, and a missing one opens its store page.
 */
package com.rennolix.betterkeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class Main extends Activity implements View.OnClickListener {

    private Button download7;
    private Button download8;
    private Button hide;
    /**
     * The flags are set only in onCreate, so an install or uninstall made later is not seen until
     * the activity is recreated.
     */
    private boolean has7 = false;
    private boolean has8 = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        download7 = (Button) findViewById(R.id.download7);
        download7.setOnClickListener(this);

        download8 = (Button) findViewById(R.id.download8);
        download8.setOnClickListener(this);

        // A button whose edition is missing keeps the text from the layout.
        if(Utils.hasApp(this, "com.rennolix.betterkeyboard7")) {
            has7 = true;
            download7.setText("Better Keyboard 7.x setting");
        }
        if(Utils.hasApp(this, "com.rennolix.betterkeyboard8")) {
            has8 = true;
            download8.setText("Better Keyboard 8.x setting");
        }

        hide = (Button) findViewById(R.id.hide);
        hide.setOnClickListener(this);

    }

    public void onClick(View v) {
        // This starts as a plain view intent, so the store branches only add a market URI; the
        // installed branches replace it with the package's launch intent.
        Intent i = new Intent(Intent.ACTION_VIEW);
        if(v == hide) {
            AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle("Hide from home screen")
                .setMessage("You may need to restart phone once for this to take effect. You can uninstall/reinstall to bring it back.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // DONT_KILL_APP keeps this process alive while Redirect is disabled; only
                        // the Ok button reaches this, and Cancel just closes the dialog.
                        getPackageManager().setComponentEnabledSetting(
                            new ComponentName(Main.this, Redirect.class),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP
                        );
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
            alert.show();
            // The dialog does the rest, so no intent is started for this button.
            return;
        } else if(v == download7) {
           if(has7) {
               i = getPackageManager().getLaunchIntentForPackage("com.rennolix.betterkeyboard7");
           } else {
               i.setData(Uri.parse("market://details?id=com.rennolix.betterkeyboard7"));
           }
        } else if(v == download8) {
            if(has8) {
                i = getPackageManager().getLaunchIntentForPackage("com.rennolix.betterkeyboard8");
            } else {
               i.setData(Uri.parse("market://details?id=com.rennolix.betterkeyboard8"));
            }
        }
        // The launch intent is null when the edition went away after onCreate read the flags.
        if(i == null) {
            return;
        }
        try {
            // This fails with ActivityNotFoundException when no installed app can handle the
            // intent, for example a market URI on a device without a store.
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app store found", Toast.LENGTH_SHORT).show();
        }
    }
}
