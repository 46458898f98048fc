package com.example.queue_product.util;

public class ArabicToEnglishConverter {

    private static final String[] WORDS = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};

    /**
     * The English word of each digit, one word a digit: "105" gives "one zero five". Any Unicode
     * decimal digit is read (Arabic-Indic too); any other character throws NumberFormatException.
     */
    public static String convertArabicStringToEnglishWords(String number) {
        StringBuilder words = new StringBuilder();
        for (char c : number.toCharArray()) {
            int digit = Character.digit(c, 10);
            if (digit < 0) {
                throw new NumberFormatException("Not a digit: " + c);
            }
            if (words.length() > 0) {
                words.append(' ');
            }
            words.append(WORDS[digit]);
        }
        return words.toString();
    }
}
