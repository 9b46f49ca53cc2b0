/*
 * Maps a three-letter country code to a numeric area code. The constructor first fills fixed
 * tables of area names and of the numeric country codes in each area. It then reads a CSV asset
 * into two parallel lists, whose entries share an index for each row. areaCode finds the
 * three-letter code in the first list, takes the numeric code at the same index, and searches the
 * area tables for it.
 */
package com.obsaro.mobile.dashboard.models;

import com.obsaro.mobile.dashboard.NinjaApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

class LocaleCodes {

    /**
     * Area code to area name; areaCode does not read it.
     */
    private HashMap<Number, String> area;
    /**
     * Area code to the numeric country codes it contains. Only 19, 142, 150 and 9 have lists, so a
     * number found in none of them resolves to the fallback 19. The int literals autobox to
     * Integer, which is why contains with an Integer in areaCode can match them.
     */
    private HashMap<Number, ArrayList<Number>> areaWithCountry;
    /**
     * Column 2 of each kept CSV row, trimmed; index i here pairs with index i in
     * numberCountryCode.
     */
    private ArrayList<String> threeLetterCountryCode;
    private ArrayList<String> numberCountryCode;

    LocaleCodes() {
        area = new HashMap<>();
        area.put(1, "World");
        area.put(2, "Africa");
        area.put(19, "Americas");
        area.put(10, "Antarctica");
        area.put(142, "Asia");
        area.put(150, "Europe");
        area.put(9, "Oceania");

        areaWithCountry = new HashMap<>();
        areaWithCountry.put(19, new ArrayList<>(Arrays.asList(660, 28, 533, 44, 52, 535, 92, 136, 192, 531, 212, 214, 308, 312, 332, 388, 474, 500, 630, 652, 659, 662, 663, 670, 534, 780, 796, 850, 84, 188, 222, 320, 340, 484, 558, 591, 32, 68, 74, 76, 152, 170, 218, 238, 254, 328, 600, 604, 239, 740, 858, 862, 60, 124, 304, 666, 840)));
        areaWithCountry.put(142, new ArrayList<>(Arrays.asList(398, 417, 762, 795, 860, 156, 344, 446, 408, 392, 496, 410, 96, 116, 360, 418, 458, 104, 608, 702, 764, 626, 704, 4, 50, 64, 356, 364, 462, 524, 586, 144, 51, 31, 48, 196, 268, 368, 376, 400, 414, 422, 512, 634, 682, 275, 760, 792, 784, 887)));
        areaWithCountry.put(150, new ArrayList<>(Arrays.asList(112, 100, 203, 348, 616, 498, 642, 643, 703, 804, 248, 831, 832, 680, 208, 233, 234, 246, 352, 372, 833, 428, 440, 578, 744, 752, 826, 8, 20, 70, 191, 292, 300, 336, 380, 470, 499, 620, 674, 688, 705, 724, 40, 56, 250, 276, 438, 442, 492, 528, 756)));
        areaWithCountry.put(9, new ArrayList<>(Arrays.asList(36, 162, 166, 334, 554, 574, 242, 540, 598, 90, 548, 316, 296, 584, 583, 520, 580, 585, 581, 16, 184, 258, 570, 612, 882, 772, 776, 798, 876)));

        // try-with-resources closes the asset stream. On IOException the stack trace is printed
        // and both code lists keep their null default.
        try (InputStreamReader file = new InputStreamReader(NinjaApplication.getContext().getAssets().open("countries_codes_and_coordinates.csv"))) {

            BufferedReader br = new BufferedReader(file);

            // skip the CSV header line
            String line = br.readLine();

            ArrayList<String> countryCode = new ArrayList<>();
            ArrayList<String> numberCode = new ArrayList<>();

            while ((line = br.readLine()) != null) {
                String[] values = line.split(",");

                // Rows with fewer than four comma-separated fields are skipped, so values[3] can
                // never be out of bounds.
                if (values.length < 4) {
                    continue;
                }
                String threeLetter = values[2];
                String numeric = values[3];

                countryCode.add(threeLetter.trim());
                numberCode.add(numeric.trim());
            }

            threeLetterCountryCode = new ArrayList<>(countryCode);
            numberCountryCode = new ArrayList<>(numberCode);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Returns the area code for a three-letter country code, falling back to Americas (19).
    int areaCode(String country) {
        // indexOf compares exactly, so the argument must match the trimmed CSV value, including
        // case.
        int index = threeLetterCountryCode.indexOf(country);

        if (index >= 0) {
            // Integer.parseInt throws NumberFormatException if the numeric column is not a plain
            // integer.
            Integer number = Integer.parseInt(numberCountryCode.get(index));

            // Returns the key of an area whose list holds the number; for example, a number found
            // only in the 150 list returns 150.
            for (Number areaKey : areaWithCountry.keySet()) {
                ArrayList<Number> ar = areaWithCountry.get(areaKey);
                if (ar != null && ar.contains(number)) {
                   return areaKey.intValue();
                }
            }
        }

        // Reached when the code is not in the CSV or its number is in no area list.
        return 19;
    }
}
