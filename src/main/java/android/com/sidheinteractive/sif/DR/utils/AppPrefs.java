/*
 * Wraps one private SharedPreferences file named PREFERENCE in static getters and setters, each
 * bound to a fixed key. Every setter writes with commit, which blocks the calling thread until the
 * value is saved, and ignores the returned success flag. A getter returns a default when its key
 * was never written: an empty string, zero, false, or -1 for campaign id, life coins and time
 * left.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored state, one SharedPreferences key per value. initPreferences must run before
 * any other call.
 */
public class AppPrefs {

    /**
     * Null until initPreferences runs; any getter or setter called before that throws
     * NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void initPreferences(Context context) {
        // Calling it again binds to the same file, since the name and the mode never change.
        preferences = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
    }

    /**
     * Read-only here: no method of this class writes background_appwall or the two progress
     * colours, so only values written by other means are seen.
     */
    public static String getBackgroundAppwall() {
        return preferences.getString("background_appwall", "");
    }

    /**
     * -1 rather than 0 marks a campaign id that was never stored, so 0 stays a usable id.
     */
    public static int getCampaignId() {
        return preferences.getInt("campaign_id", -1);
    }

    public static String getColorActiveProgress() {
        return preferences.getString("color_active_progress", "");
    }

    public static String getColorInactiveProgress() {
        return preferences.getString("color_inactive_progress", "");
    }

    /**
     * Kept separately from ScreenTab's countDownloadOffer; changing one does not change the other.
     */
    public static int getCountDownloadOffer() {
        return preferences.getInt("count_download_offer", 0);
    }

    public static void setCountDownloadOffer(int countDownloadOffer) {
        // commit writes synchronously, so on the UI thread each call stalls until the file is
        // saved.
        preferences.edit().putInt("count_download_offer", countDownloadOffer).commit();
    }

    /**
     * The not-installed and installed check counts sit under separate keys, so updating one leaves
     * the other as it was.
     */
    public static int getCountNotInstalledOfferCheck() {
        return preferences.getInt("count_not_installed_offer_check", 0);
    }

    public static void setCountNotInstalledOfferCheck(int countNotInstalledOfferCheck) {
        preferences.edit().putInt("count_not_installed_offer_check", countNotInstalledOfferCheck).commit();
    }

    public static int getCurrentCountInstalledOfferCheck() {
        return preferences.getInt("current_count_installed_offer_check", 0);
    }

    public static void setCurrentCountInstalledOfferCheck(int currentCountInstalledOfferCheck) {
        preferences.edit().putInt("current_count_installed_offer_check", currentCountInstalledOfferCheck).commit();
    }

    public static String getDateBirth() {
        return preferences.getString("date_birth", "");
    }

    /**
     * The date is stored as the given string, with no parsing or format check.
     */
    public static void setDateBirth(String dateBirth) {
        preferences.edit().putString("date_birth", dateBirth).commit();
    }

    public static int getDisplayCount() {
        return preferences.getInt("display_count", 0);
    }

    /**
     * Overwrites the stored count. To count up, a caller must read, add and write, and that
     * sequence is not atomic across threads.
     */
    public static void setDisplayCount(int displayCount) {
        preferences.edit().putInt("display_count", displayCount).commit();
    }

    /**
     * Stored under the key floor, not gender; renaming the key would lose values already stored.
     */
    public static String getGender() {
        return preferences.getString("floor", "");
    }

    public static void setGender(String gender) {
        preferences.edit().putString("floor", gender).commit();
    }

    /**
     * Defaults to -1, so a coin balance that was never set differs from a balance of 0.
     */
    public static int getLifeCurrentCoins() {
        return preferences.getInt("life_current_coins", -1);
    }

    /**
     * Storing -1 makes later reads look exactly like a value that was never set.
     */
    public static void setLifeCurrentCoins(int lifeCurrentCoins) {
        preferences.edit().putInt("life_current_coins", lifeCurrentCoins).commit();
    }

    public static int getMaxCountStep() {
        return preferences.getInt("max_count_step", 0);
    }

    public static void setMaxCountStep(int maxCountStep) {
        preferences.edit().putInt("max_count_step", maxCountStep).commit();
    }

    public static int getMinusAmount() {
        return preferences.getInt("minus_amount", 0);
    }

    /**
     * Stores any int, negative values included; no range is kept here.
     */
    public static void setMinusAmount(int minusAmount) {
        preferences.edit().putInt("minus_amount", minusAmount).commit();
    }

    public static String getNavigationTypeStep() {
        return preferences.getString("navigation_type_step", "");
    }

    /**
     * The string is stored as given; nothing here checks it against a navigation row.
     */
    public static void setNavigationTypeStep(String navigationTypeStep) {
        preferences.edit().putString("navigation_type_step", navigationTypeStep).commit();
    }

    /**
     * number_step and step are two separate keys, so writing one leaves the other unchanged.
     */
    public static int getNumberStep() {
        return preferences.getInt("number_step", 0);
    }

    public static void setNumberStep(int numberStep) {
        preferences.edit().putInt("number_step", numberStep).commit();
    }

    public static int getOfferWallPreferencesCoins() {
        return preferences.getInt("offer_wall_preferences_coins", 0);
    }

    /**
     * Overwrites the stored coin total; the caller passes the new total, not an increment.
     */
    public static void setOfferWallPreferencesCoins(int offerWallPreferencesCoins) {
        preferences.edit().putInt("offer_wall_preferences_coins", offerWallPreferencesCoins).commit();
    }

    public static String getPackagerOffer() {
        return preferences.getString("packager_offer", "");
    }

    /**
     * Keeps a single package name as a plain string and replaces the previous one on each call.
     */
    public static void setPackagerOffer(String packagerOffer) {
        preferences.edit().putString("packager_offer", packagerOffer).commit();
    }

    public static int getStep() {
        return preferences.getInt("step", 0);
    }

    public static void setStep(int step) {
        preferences.edit().putInt("step", step).commit();
    }

    /**
     * Uses a long with -1 as the unset marker, so 0 remains a valid remaining time.
     */
    public static long getTimeLeft() {
        return preferences.getLong("time_left", -1);
    }

    /**
     * Writing -1 makes the value read back as if it had never been stored.
     */
    public static void setTimeLeft(long timeLeft) {
        preferences.edit().putLong("time_left", timeLeft).commit();
    }

    /**
     * Every boolean flag defaults to false, so a fresh install starts with all of them switched
     * off.
     */
    public static boolean isBanner() {
        return preferences.getBoolean("banner", false);
    }

    public static void setBanner(boolean banner) {
        preferences.edit().putBoolean("banner", banner).commit();
    }

    /**
     * Each fortune click flag keeps its last written value across app restarts until a setter
     * changes it.
     */
    public static boolean isClickButtonShareFortune() {
        return preferences.getBoolean("click_button_share_fortune", false);
    }

    public static void setClickButtonShareFortune(boolean clickButtonShareFortune) {
        preferences.edit().putBoolean("click_button_share_fortune", clickButtonShareFortune).commit();
    }

    public static boolean isClickButtonSkipFortune() {
        return preferences.getBoolean("click_button_skip_fortune", false);
    }

    public static void setClickButtonSkipFortune(boolean clickButtonSkipFortune) {
        preferences.edit().putBoolean("click_button_skip_fortune", clickButtonSkipFortune).commit();
    }

    public static boolean isGeoLocation() {
        return preferences.getBoolean("geo_location", false);
    }

    public static void setGeoLocation(boolean geoLocation) {
        preferences.edit().putBoolean("geo_location", geoLocation).commit();
    }

    public static boolean isOfferStart() {
        return preferences.getBoolean("offer_start", false);
    }

    public static void setOfferStart(boolean offerStart) {
        preferences.edit().putBoolean("offer_start", offerStart).commit();
    }

    /**
     * Each push flag has its own key, and setting one never clears another, so several flags can
     * be true at once.
     */
    public static boolean isPushAdsInsteadAppwallOnAppwallStep() {
        return preferences.getBoolean("push_ads_instead_appwall_on_appwall_step", false);
    }

    public static void setPushAdsInsteadAppwallOnAppwallStep(boolean pushAdsInsteadAppwallOnAppwallStep) {
        preferences.edit().putBoolean("push_ads_instead_appwall_on_appwall_step", pushAdsInsteadAppwallOnAppwallStep).commit();
    }

    public static boolean isPushAppwallOnAppwallStep() {
        return preferences.getBoolean("push_appwall_on_appwall_step", false);
    }

    public static void setPushAppwallOnAppwallStep(boolean pushAppwallOnAppwallStep) {
        preferences.edit().putBoolean("push_appwall_on_appwall_step", pushAppwallOnAppwallStep).commit();
    }

    public static boolean isPushEventAge() {
        return preferences.getBoolean("push_event_age", false);
    }

    public static void setPushEventAge(boolean pushEventAge) {
        preferences.edit().putBoolean("push_event_age", pushEventAge).commit();
    }

    public static boolean isPushEventAppwall() {
        return preferences.getBoolean("push_event_appwall", false);
    }

    public static void setPushEventAppwall(boolean pushEventAppwall) {
        preferences.edit().putBoolean("push_event_appwall", pushEventAppwall).commit();
    }

    public static boolean isPushEventBannerStep() {
        return preferences.getBoolean("push_event_banner_step", false);
    }

    public static void setPushEventBannerStep(boolean pushEventBannerStep) {
        preferences.edit().putBoolean("push_event_banner_step", pushEventBannerStep).commit();
    }

    public static boolean isPushEventBannerwall() {
        return preferences.getBoolean("push_event_bannerwall", false);
    }

    public static void setPushEventBannerwall(boolean pushEventBannerwall) {
        preferences.edit().putBoolean("push_event_bannerwall", pushEventBannerwall).commit();
    }

    public static boolean isPushEventCheck() {
        return preferences.getBoolean("push_event_check", false);
    }

    public static void setPushEventCheck(boolean pushEventCheck) {
        preferences.edit().putBoolean("push_event_check", pushEventCheck).commit();
    }

    public static boolean isPushEventFinal() {
        return preferences.getBoolean("push_event_final", false);
    }

    public static void setPushEventFinal(boolean pushEventFinal) {
        preferences.edit().putBoolean("push_event_final", pushEventFinal).commit();
    }

    public static boolean isPushEventFortuneStep() {
        return preferences.getBoolean("push_event_fortune_step", false);
    }

    public static void setPushEventFortuneStep(boolean pushEventFortuneStep) {
        preferences.edit().putBoolean("push_event_fortune_step", pushEventFortuneStep).commit();
    }

    public static boolean isPushEventFullscreen() {
        return preferences.getBoolean("push_event_fullscreen", false);
    }

    public static void setPushEventFullscreen(boolean pushEventFullscreen) {
        preferences.edit().putBoolean("push_event_fullscreen", pushEventFullscreen).commit();
    }

    public static boolean isPushEventStepCoins() {
        return preferences.getBoolean("push_event_step_coins", false);
    }

    public static void setPushEventStepCoins(boolean pushEventStepCoins) {
        preferences.edit().putBoolean("push_event_step_coins", pushEventStepCoins).commit();
    }

    public static boolean isPushEventTimer() {
        return preferences.getBoolean("push_event_timer", false);
    }

    public static void setPushEventTimer(boolean pushEventTimer) {
        preferences.edit().putBoolean("push_event_timer", pushEventTimer).commit();
    }

    public static boolean isPushFinalAdsAppwall() {
        return preferences.getBoolean("push_final_ads_appwall", false);
    }

    public static void setPushFinalAdsAppwall(boolean pushFinalAdsAppwall) {
        preferences.edit().putBoolean("push_final_ads_appwall", pushFinalAdsAppwall).commit();
    }

    public static boolean isPushFinalAppwall() {
        return preferences.getBoolean("push_final_appwall", false);
    }

    public static void setPushFinalAppwall(boolean pushFinalAppwall) {
        preferences.edit().putBoolean("push_final_appwall", pushFinalAppwall).commit();
    }

    public static boolean isVisibleAppwall() {
        return preferences.getBoolean("visible_appwall", false);
    }

    public static void setVisibleAppwall(boolean visibleAppwall) {
        preferences.edit().putBoolean("visible_appwall", visibleAppwall).commit();
    }

    public static boolean isVisibleProgressStep() {
        return preferences.getBoolean("visible_progress_step", false);
    }

    public static void setVisibleProgressStep(boolean visibleProgressStep) {
        preferences.edit().putBoolean("visible_progress_step", visibleProgressStep).commit();
    }

    /**
     * From here down, the keys are only written by this class: no getter reads fullscreen_active,
     * list_package_name_check_list, name_fragment, start_more_coins_offer or the timer screen
     * flags.
     */
    public static void setFullscreenActive(boolean fullscreenActive) {
        preferences.edit().putBoolean("fullscreen_active", fullscreenActive).commit();
    }

    /**
     * The list is stored as one string, and any splitting into package names is left to whoever
     * reads it.
     */
    public static void setListPackageNameCheckList(String listPackageNameCheckList) {
        preferences.edit().putString("list_package_name_check_list", listPackageNameCheckList).commit();
    }

    public static void setNameFragment(String nameFragment) {
        preferences.edit().putString("name_fragment", nameFragment).commit();
    }

    public static void setStartMoreCoinsOffer(boolean startMoreCoinsOffer) {
        preferences.edit().putBoolean("start_more_coins_offer", startMoreCoinsOffer).commit();
    }

    public static void setTimerScreenAttached(boolean timerScreenAttached) {
        preferences.edit().putBoolean("timer_screen_attached", timerScreenAttached).commit();
    }

    public static void setTimerScreenVisible(boolean timerScreenVisible) {
        preferences.edit().putBoolean("timer_screen_visible", timerScreenVisible).commit();
    }
}
