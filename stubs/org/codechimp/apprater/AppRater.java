// Stand-in for the AppRater library (org.codechimp.apprater): asks for a store rating after enough launches and days.
package org.codechimp.apprater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/** Counts launches and, once due, offers to open the app's store page. */
public final class AppRater {

    private static final String PREFS = "rate_prompt";
    private static final String LAUNCH_COUNT = "launches";
    private static final String FIRST_LAUNCH = "counting_since";
    private static final String DONT_SHOW_AGAIN = "prompt_done";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private AppRater() {
    }

    /** Call once per launch; shows the rating dialog when both thresholds have been reached. */
    public static void app_launched(Context context, int daysUntilPrompt, int launchesUntilPrompt) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
            return;
        }
        long now = System.currentTimeMillis();
        long launches = prefs.getLong(LAUNCH_COUNT, 0) + 1;
        long firstLaunch = prefs.getLong(FIRST_LAUNCH, 0);
        if (firstLaunch == 0) {
            firstLaunch = now;
        }
        prefs.edit().putLong(LAUNCH_COUNT, launches).putLong(FIRST_LAUNCH, firstLaunch).apply();

        if (launches >= launchesUntilPrompt && now - firstLaunch >= daysUntilPrompt * DAY_MILLIS) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return; // a dialog needs a live activity window
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        new AlertDialog.Builder(context)
                .setTitle(label)
                .setMessage("Does " + label + " help you? A rating in the store helps others find it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
                        openStorePage(context);
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Start counting launches and days again from now.
                        prefs.edit().putLong(LAUNCH_COUNT, 0)
                                .putLong(FIRST_LAUNCH, System.currentTimeMillis()).apply();
                    }
                })
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
                    }
                })
                .show();
    }

    private static void openStorePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app installed: nothing to open.
        }
    }
}
