/*
 * The nested holders mirror the response JSON. A caller reads
 * getData().getTranslations().get(0).getTranslatedText() and must check each level for null,
 * because any of them may be missing.
 */
package com.quaderel.news.entity;

import java.util.List;

/**
 * Answer of the translation service: data.translations[].translatedText.
 */
public class TranslateResponseEntity {
    public Data data;

    public TranslateResponseEntity() {
    }

    public Data getData() {
        return data;
    }


    public static class Data {
        public List<Result> translations;

        public List<Result> getTranslations() {
            return translations;
        }
    }

    public static class Result {
        public String translatedText;

        public String getTranslatedText() {
            return translatedText;
        }
    }
}
