/*
 * Picks a random congratulation phrase, drawing from a plainer or a more emphatic list depending
 * on the level.
 */
package com.prilarel.game.Services;

import com.prilarel.game.Utils;

public class Vocabulary {
    private static int LEVEL_THRESHOLD = 15;
    /**
     * Row 0 serves levels up to the threshold and row 1 the levels above it; the rows differ in
     * length.
     */
    public static String[][] congratsSayings = {
            {"Great Job!", "Awesome!", "Perfect!", "Keep It Up!", "Nice!", "Super!", "Right On!", "Bravo!", "You Got It!", "Superb!",
                    "Nice Going!", "Way To Go!", "Great Job!"},
            {"Sensational!", "Excellent!", "Super Duper!", "Wonderful!", "Outstanding!", "Tremendous!", "Splendid!", "Marvelous!",
                    "Terrific!", "Lovely!", "Stellar!", "Fantastic!", "Awesome!", "Amazing!"}
    };

    /**
     * Only levels above 15 use the second list, so level 15 still draws from the first.
     */
    public static String getRandomCongrats(int level) {
        int i = (level > LEVEL_THRESHOLD) ? 1 : 0;
        // The upper bound is the chosen row's last index, for example 12 for row 0's thirteen
        // phrases.
        int sayingIndex = Utils.randInt(0, congratsSayings[i].length - 1);
        return congratsSayings[i][sayingIndex];
    }
}
