/*
 * Holds the hat catalogue and the player's set of activated hats, stored as one comma-joined
 * string under "hats_activated". getActivatedHatNames parses that string and drops empty and
 * "null" entries; isActivated, activateHatToggle and getRandomActivatedHat all build on it. Each
 * toggle rewrites and flushes the whole string. A random pick finds the catalogue entry with the
 * matching name and returns a fresh instance of that entry's class.
 */
package com.prilarel.game.Services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.prilarel.game.Hats.Beard;
import com.prilarel.game.Hats.Blush;
import com.prilarel.game.Hats.CowboyHat;
import com.prilarel.game.Hats.Crown;
import com.prilarel.game.Hats.Ears;
import com.prilarel.game.Hats.Fedora;
import com.prilarel.game.Hats.Glasses;
import com.prilarel.game.Hats.Glasses3D;
import com.prilarel.game.Hats.Goggles;
import com.prilarel.game.Hats.Hat;
import com.prilarel.game.Hats.Moustache;
import com.prilarel.game.Hats.SnapBack;
import com.prilarel.game.Hats.SoldierHat;
import com.prilarel.game.Hats.Sunglasses;
import com.prilarel.game.Hats.TopHat;
import com.prilarel.game.Hats.VikingHelmet;
import com.prilarel.game.Hats.WizardHat;

import java.util.LinkedList;

public class Hats {

    public static final Hats instance = new Hats();
    private static final String HAT_FIELD = "hats_activated";
    /**
     * Catalogue order is kept by getHats; the first eight take a nonzero number, the last eight
     * are built with 0 and true.
     */
    public Hat[] hats = {
            new TopHat(2),
            new CowboyHat(10),
            new Sunglasses(20),
            new Moustache(30),
            new SnapBack(40),
            new Glasses(50),
            new VikingHelmet(60),
            new Glasses3D(70),
            new Fedora(0, true),
            new Beard(0, true),
            new Crown(0, true),
            new Blush(0, true),
            new Ears(0, true),
            new SoldierHat(0, true),
            new Goggles(0, true),
            new WizardHat(0, true)
    };
    /**
     * Read when the singleton is created, so Gdx.app must exist before Hats is first used;
     * setPreferences can replace it later.
     */
    private Preferences prefs = Gdx.app.getPreferences("preferences");

    private Hats() {
    }

    /**
     * Returns a new list in catalogue order holding only premium hats or only non-premium hats,
     * depending on the flag.
     */
    public LinkedList<Hat> getHats(boolean premium) {
        LinkedList<Hat> h = new LinkedList<Hat>();

        for (Hat hat : hats) {
            if (premium && hat.premium) {
                h.add(hat);
            }
            else if (!premium && !hat.premium) {
                h.add(hat);
            }
        }
        return h;
    }

    public void setPreferences(Preferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Returns null when no names are activated, when none matches a catalogue name, or when any
     * exception occurs, for example a hat class lacking an accessible no-argument constructor.
     */
    public Hat getRandomActivatedHat() {
        try {
            String[] hatClasses = getActivatedHatNames();

            int emptyStrings = 0;
            for (String hatClass : hatClasses) {
                if (hatClass.equals("") || hatClass == null) {
                    emptyStrings++;
                }
            }

            String[] goodHatClasses = new String[hatClasses.length - emptyStrings];
            int c = 0;
            for (String hatClass : hatClasses) {
                if (!hatClass.equals("") && hatClass != null) {
                    goodHatClasses[c] = hatClass;
                    c++;
                }
            }

            if (goodHatClasses.length == 0) {
                return null;
            }

            // Both bounds are inclusive, so three names give an index from 0 to 2.
            String hatName = goodHatClasses[MathUtils.random(0, goodHatClasses.length - 1)];

            for (Hat hat : hats) {
                if (hat.getName().equals(hatName)) {
                    // A new object rather than the catalogue entry, so changes made to it leave
                    // the catalogue unchanged.
                    return hat.getClass().newInstance();
                }
            }
        }
        catch (Exception e) {

        }
        return null;
    }

    public String[] getActivatedHatNames() {
        // Example: "a,null,,b" splits to a, null, empty and b, and the filtering below keeps only
        // a and b.
        String[] hatNames = prefs.getString(HAT_FIELD).split(",");

        int nulls = 0;
        for (String name : hatNames) {
            if (name.equals("null") || name.equals("")) {
                nulls++;
            }
        }

        String[] nonNull = new String[hatNames.length - nulls];
        int i = 0;
        for (String name : hatNames) {
            if (!name.equals("null") && !name.equals("")) {
                nonNull[i] = name;
                i++;
            }
        }

        return nonNull;
    }

    public boolean isActivated(String hatName) {
        String[] activated = getActivatedHatNames();
        for (int i = 0; i < activated.length; i++) {
            if (activated[i].equals(hatName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the name when it is absent and removes it when present, then flushes. Removal drops
     * every copy of the name.
     */
    public void activateHatToggle(String hatName) {
        String[] hatNames = getActivatedHatNames();
        if (!isActivated(hatName)) {
            String[] newHatNames = new String[hatNames.length + 1];
            for (int i = 0; i < hatNames.length; i++) {
                if (hatNames[i] == hatName) {
                    return;
                }
                newHatNames[i] = hatNames[i];
            }
            newHatNames[newHatNames.length - 1] = hatName;
            prefs.putString(HAT_FIELD, strJoin(newHatNames, ","));
        }
        else {
            String[] newHatNames = new String[hatNames.length - 1];

            int n = 0;
            for (int i = 0; i < hatNames.length; i++) {
                if (!hatNames[i].equals(hatName)) {
                    newHatNames[n] = hatNames[i];
                    n++;
                }
            }
            prefs.putString(HAT_FIELD, strJoin(newHatNames, ","));
        }
        prefs.flush();
    }

    /**
     * Example: {"a","b"} with "," gives "a,b"; an empty array gives an empty string.
     */
    public static String strJoin(String[] aArr, String sSep) {
        StringBuilder sbStr = new StringBuilder();
        for (int i = 0, il = aArr.length; i < il; i++) {
            if (i > 0)
                sbStr.append(sSep);
            sbStr.append(aArr[i]);
        }
        return sbStr.toString();
    }

}
