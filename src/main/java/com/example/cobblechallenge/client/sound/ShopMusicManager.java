/*
 * Plays client-side shop music and UI clicks from static state shared by every call: the playing
 * sound instance, the name of the wanted track and a mute flag. playForTab picks a track from the
 * tab and restarts playback only when that track changes or has stopped. toggleMute stops
 * playback, and while muted both the music and the click sound are skipped.
 */
package com.example.cobblechallenge.client.sound;

import com.example.cobblechallenge.registry.ModSounds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

@Environment(EnvType.CLIENT)
public class ShopMusicManager {

    private static class_1113 currentMusic = null;
    private static boolean muted = false;
    private static String currentTrack = "";

    public static void playForTab(String tab) {
        // Only the "gacha" tab maps to the mystery track, and any other tab name gets the shop
        // track.
        String wantedTrack = tab.equals("gacha") ? "mystery" : "shop";

        // Returns early only while the same track is still reported as playing, so a finished
        // track is started again on the next call.
        if (wantedTrack.equals(currentTrack) && currentMusic != null &&
                class_310.method_1551().method_1483().method_4877(currentMusic)) return;

        stopMusic();
        // The track is recorded even when muted, but currentMusic stays null, so after unmuting
        // the next call for the same tab still passes the check above and starts playing.
        currentTrack = wantedTrack;

        if (muted) return;

        // A null sound id stops every sound in the given category, so nothing already playing
        // there overlaps the shop track.
        class_310.method_1551().method_1483().method_4875(null, class_3419.field_15253);

        class_3414 event = wantedTrack.equals("mystery") ? ModSounds.MYSTERY_MUSIC : ModSounds.SHOP_MUSIC;
        if (event == null) return;
        // Kept in currentMusic so later calls can ask whether it is still playing and stop it.
        currentMusic = class_1109.method_4757(event, 1.0f, 0.35f);
        class_310.method_1551().method_1483().method_4873(currentMusic);
    }

    public static void stopMusic() {
        if (currentMusic != null) {
            class_310.method_1551().method_1483().method_4870(currentMusic);
            currentMusic = null;
        }
        // Clearing the track name makes the next playForTab start fresh even for the same tab.
        currentTrack = "";
    }

    public static void playClick() {
        if (muted) return;
        class_3414 event = ModSounds.SWITCH_CLICK;
        if (event == null) return;
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_4757(event, 1.0f, 1.0f));
    }

    public static boolean toggleMute() {
        muted = !muted;
        // Unmuting does not restart anything, and music only comes back on the next playForTab
        // call.
        if (muted) stopMusic();
        return muted;
    }

    public static boolean isMuted() {
        return muted;
    }
}
