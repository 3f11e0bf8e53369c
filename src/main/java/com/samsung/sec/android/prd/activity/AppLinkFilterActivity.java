/*
 * Decides whether an incoming link opens inside MainActivity or in an external browser. onCreate
 * reads the intent's data URL and the most recently used other app from usage stats. The link goes
 * to MainActivity when that app is the Play services package or when isAllowedAppLink accepts the
 * URL. Otherwise the URL and the caller's package go to the browser helper, and the task is
 * removed a second later. The static lists are filled once in the static initializer and are only
 * read afterwards.
 */
package com.samsung.sec.android.prd.activity;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.sec.android.prd.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.log.CommonUtils2;

public class AppLinkFilterActivity extends AppCompatActivity {

    /**
     * URL substrings that make isAllowedAppLink reject a link; a match anywhere in the full string
     * counts.
     */
    private static List<String> allowedPathFragments = new ArrayList<>();
    /**
     * Packages skipped when picking the recent app, so this app, the launcher and the package
     * installer are never reported as the caller.
     */
    private static List<String> excludedPackages = new ArrayList<>();
    private static String playServicesPackage = "com.google.android.gms";
    static {
        allowedPathFragments.add("member/");
        allowedPathFragments.add("broadcasts/");
        allowedPathFragments.add("business/");
        allowedPathFragments.add("pop/safebuy/");
        allowedPathFragments.add("ace/");
        allowedPathFragments.add("/order/checkplusMain");

        excludedPackages.add("com.samsung.sec.android.prd");
        excludedPackages.add("com.sec.android.app.launcher");
        excludedPackages.add("com.google.android.packageinstaller");
    }


    public static String getRecentAppPackage(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long currentTime = System.currentTimeMillis();
            // Asks for daily-bucket stats over the last ten seconds; a null or empty result leads
            // to the empty-string return.
            List<UsageStats> applist = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, currentTime - 10 * 1000, currentTime);
            if (applist != null && !applist.isEmpty()) {
                Collections.sort(applist, new Comparator<UsageStats>() {
                    @Override
                    public int compare(UsageStats usageStats, UsageStats usageStats1) {
                        // The arguments are swapped so the sort is descending, with the most
                        // recently used package first.
                        return Long.compare(usageStats1.getLastTimeUsed(), usageStats.getLastTimeUsed());
                    }
                });
                for (int i = 0; i < applist.size(); i++) {
                    String packageName = applist.get(i).getPackageName();
                    if (!excludedPackages.contains(packageName)) {
                        return packageName;
                    }
                }
            }
        }
        return "";
    }

    public static boolean isAllowedAppLink(String urlString) {
        try {
            URL url = new URL(urlString);

            for (String pathFragment : allowedPathFragments) {
                if (urlString.contains(pathFragment)) return false;
            }

            String host = url.getHost();
            String path = url.getPath();

            // On this host only paths under /event/galaxycampus/ pass; any other host passes once
            // the fragment check is clear.
            if ("www.partner-shop.example".equalsIgnoreCase(host)) {
                if (!path.startsWith("/event/galaxycampus/")) return false;
            }

        } catch (MalformedURLException e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applink_filter);

        Intent intent = getIntent();
        String link = intent.getDataString();
        Log.w("applink", "AppLinkFilterActivity : " + link);
        String recentApp = getRecentAppPackage(this);
        // The link is checked for null before isAllowedAppLink is called; a Play services caller
        // is accepted regardless of the link.
        if ((recentApp != null && recentApp.equals(playServicesPackage) ) || (link != null && isAllowedAppLink(link))) {
            Log.w("applink", "Allowed appLink url");
            Intent intent1 = new Intent(this, MainActivity.class);
            intent1.putExtra("url", link);
            startActivity(intent1);
            finish();
        } else {
            Log.w("applink", "not Allowed appLink url : " + recentApp);
            CommonUtils2.openUrlInBrowser(this, link, recentApp);
            // The activity stays alive for one second after handing off the link, then removes its
            // task.
            new Handler(Looper.getMainLooper()).postDelayed(this::finishAndRemoveTask, 1000);
        }

    }
}
