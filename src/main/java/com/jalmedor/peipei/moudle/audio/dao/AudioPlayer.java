package com.jalmedor.peipei.moudle.audio.dao;

/**
 * The app's one audio player, made on first use.
 */
public class AudioPlayer {
    private static AudioPlayer instance;

    private AudioPlayer() {
    }

    /**
     * Not synchronized: the first use must come from one thread, or two players can be made.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }
}
