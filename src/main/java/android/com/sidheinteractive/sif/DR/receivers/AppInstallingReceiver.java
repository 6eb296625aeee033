/*
 * onReceive filters package-added broadcasts through a static set of watched packages, then calls
 * a method on a static fragment; the fragment's type decides which callback runs. Callers set the
 * fragment and the packages beforehand through the static setters, and because this state is
 * static, every receiver instance sees the same values.
 */
package android.com.sidheinteractive.sif.DR.receivers;

import android.com.sidheinteractive.sif.DR.coins.AppWallCoinsStepFragment;
import android.com.sidheinteractive.sif.DR.coins.AppWallFragment;
import android.com.sidheinteractive.sif.DR.coins.BannerWallFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.HashSet;
import java.util.Set;

/**
 * Hears app installs and tells the registered screen when a watched package (or, with none
 * watched, any package) is installed.
 */
public class AppInstallingReceiver extends BroadcastReceiver {

    private static Fragment fragment;
    private static final Set<String> packages = new HashSet<String>();

    /**
     * Names the screen to tell; null clears it.
     */
    public static void setFragment(Fragment screen) {
        fragment = screen;
    }

    /**
     * Watches the package; "" clears the watched packages.
     */
    public static void addPackage(String packageName) {
        // An empty name is the reset signal, so "" itself can never be watched.
        if ("".equals(packageName)) {
            packages.clear();
        } else {
            packages.add(packageName);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }
        // Package broadcasts carry package:name data, and the scheme-specific part is the bare
        // package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        // When the set is empty, every installed package passes this check.
        if (!packages.isEmpty() && !packages.contains(packageName)) {
            return;
        }
        // A null fragment, or a fragment of any other type, matches no branch, so the install is
        // ignored.
        if (fragment instanceof AppWallFragment) {
            ((AppWallFragment) fragment).onInstallCounted();
        } else if (fragment instanceof BannerWallFragment) {
            ((BannerWallFragment) fragment).onInstallCompleted();
        } else if (fragment instanceof AppWallCoinsStepFragment) {
            ((AppWallCoinsStepFragment) fragment).claimOffer();
        }
    }
}
