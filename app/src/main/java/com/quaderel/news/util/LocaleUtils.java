/*
 * Works out the language code the app uses and derives from it a Locale, a layout direction, a URL
 * query parameter and locale-formatted numbers. getAppLanguage is the root. It prefers the value
 * already held in AppConfig.referrer, then the stored local-language preference, then the system
 * locale filtered to a supported list. It writes its answer back into AppConfig.referrer, so later
 * calls return that cached value. getCurrentLocale, getAppLocale, isRtlLayout, localizeNumbers and
 * appendLanguageParam all call through it, while getLocaleTag and formatLocale build a
 * language-COUNTRY tag straight from the locale cached in BaseApplication.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.support.v4.text.TextUtilsCompat;
import android.text.TextUtils;
import android.view.View;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.businessbase.R;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocaleUtils {

	/**
	 * Once AppConfig.referrer is non-empty, neither the preference nor the system locale is read
	 * again. On API 17 and lower, a result containing "ar" is swapped for the default before
	 * caching, so "ar" there yields "en".
	 */
	public static String getAppLanguage(Context context) {
		String language = "";
		String defaultLanguage = getDefaultLanguage();
		if (!TextUtils.isEmpty(AppConfig.referrer)) {
			language = AppConfig.referrer;
		} else if (!TextUtils.isEmpty(MmkvPrefs.getLocalLanguage(context))) {
			language = MmkvPrefs.getLocalLanguage(context);
		} else {
			// The system locale is fetched once and cached in BaseApplication; on API 24 and up
			// the first entry of the user's locale list is taken.
			Locale locale = BaseApplication.getLocale();
			if (locale == null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					locale = LocaleList.getDefault().get(0);
				} else {
					locale = Locale.getDefault();
				}
				BaseApplication.setLocale(locale);
			}
			language = locale.getLanguage();
			// Languages outside the supported set fall back to the default language
			if (TextUtils.isEmpty(language)
					|| !("en".equals(language)
					|| "es".equals(language)
					|| "de".equals(language)
					|| "pt".equals(language)
					|| "fr".equals(language)
					|| "in".equals(language)
					|| "id".equals(language)
					|| "th".equals(language)
					|| "ja".equals(language)
					|| "jp".equals(language)
					|| "it".equals(language)
					|| "ru".equals(language)
					|| "ar".equals(language)
					|| "vi".equals(language)
			)
					) {
				language = "";
			}
		}
		// Reached for an unsupported system language, so for example "ko" becomes "en".
		if (TextUtils.isEmpty(language)) {
			language = defaultLanguage;
		}
		AppConfig.referrer = needsArabicFallback(language) ? defaultLanguage : language;
		return AppConfig.referrer;
	}

	/**
	 * Matching is by substring, not equality, so "it-IT" gives false while "pt-BR" or "en" give
	 * true; null or empty gives true.
	 */
	public static boolean isLeftToRightLanguage(String language) {
		if (TextUtils.isEmpty(language)) {
			return true;
		}
		return !language.contains("de")
				&& !language.contains("in")
				&& !language.contains("id")
				&& !language.contains("th")
				&& !language.contains("ja")
				&& !language.contains("ru")
				&& !language.contains("it")
				&& !language.contains("vi")
				;
	}

	/**
	 * Same as getCurrentLocale, except that a language of "id" in any letter case comes back as a
	 * new Locale("in") with no country.
	 */
	public static Locale getAppLocale() {
		Locale locale = getCurrentLocale();
		return  !TextUtils.isEmpty(locale.getLanguage()) && locale.getLanguage().toLowerCase().equals("id") ? new Locale("in") : locale;
	}

	/**
	 * Splits on "-": "pt-BR" gives Locale("pt", "BR"), "en" gives Locale("en"), and three or more
	 * parts fall back to the default language.
	 */
	public static Locale getCurrentLocale() {
		String language = LocaleUtils.getAppLanguage(BaseApplication.getInstance());
		String[] tokens = language.split("-");
		Locale locale = null;
		if (tokens != null) {
			if (tokens.length == 1) {
				locale = new Locale(tokens[0]);
			} else if (tokens.length == 2) {
				locale = new Locale(tokens[0], tokens[1]);
			}
		}
		if (null == locale) {
			locale = new Locale(getDefaultLanguage());
		}
		return locale;
	}

	/**
	 * URLs rejected by CommonUtils.isValidUrl are returned unchanged. With a query, "a?b=1"
	 * becomes "a?b=1&language=en" and a trailing "&" is not doubled; with none, "?language=en" is
	 * appended; an existing language parameter is kept.
	 */
	public static String appendLanguageParam(String url) {
		if (CommonUtils.isValidUrl(url)) {
			Uri uri = Uri.parse(url);
			if (uri.getQueryParameterNames() != null && !uri.getQueryParameterNames().isEmpty()) {
				if (!uri.getQueryParameterNames().contains("language")) {
					url = url + (url.endsWith("&") ? "" : "&") + "language=" + LocaleUtils.getAppLanguage(BaseApplication.getInstance());
				}
			} else {
				url = url + "?language=" + LocaleUtils.getAppLanguage(BaseApplication.getInstance());
			}
		}
		return url;
	}

	public static String localizeNumbers(String value) {
		if (!isRtlLayout()) {
			return value;
		}
		// Each unsigned digit run with an optional fraction is one match, so "v2 at 10.5" yields
		// "2" and "10.5"; signs and grouping commas stay outside.
		String patternStr = "([0-9]\\d*\\.?\\d*)|(0\\.\\d*[0-9])";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(value);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String localize = matcher.group();
			try {
				// A match that does not parse as a float is kept as it is. Each value is rounded by
				// NumberFormat, then only that match is replaced in place.
				float f = Float.parseFloat(matcher.group());
				localize = NumberFormat.getInstance(LocaleUtils.getCurrentLocale()).format(f);
			} catch (Exception ex) {
			}
			// quoteReplacement stops a "$" or "\" in the formatted text from being read as a group
			// reference.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(localize));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Below API 17 the answer is false whatever the language.
	 */
	public static boolean isRtlLayout() {
		boolean supports = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
		if (supports) {
			Locale locale = getCurrentLocale();
			int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
			return layoutDirection == View.LAYOUT_DIRECTION_RTL;
		}
		return false;
	}

	public static boolean needsArabicFallback(String language) {
		if (TextUtils.isEmpty(language)) {
			return false;
		}
		return Build.VERSION.SDK_INT <= 17 && language.contains("ar");
	}

	/**
	 * The literal is never empty, so the resource branch is not taken and the result is "en".
	 */
	public static String getDefaultLanguage() {
		String defaultLanguage = TextUtils.isEmpty("en") ? BaseApplication.getInstance().getString(R.string.lang) : "en";
		return defaultLanguage;
	}

	/**
	 * Shares and fills the BaseApplication locale cache like getAppLanguage, but applies no
	 * supported-language filter.
	 */
	public static String getLocaleTag(Context context) {
		Locale locale = BaseApplication.getLocale();
		if (null == locale) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				locale = LocaleList.getDefault().get(0);
			} else {
				locale = Locale.getDefault();
			}
			BaseApplication.setLocale(locale);
		}
		return formatLocale(locale);
	}

	/**
	 * Locale("pt", "br") gives "pt-BR", Locale("fr") gives "fr", an empty language gives the
	 * R.string.lang resource, and null gives the default language.
	 */
	public static String formatLocale(Locale locale) {
		if (null == locale) {
			return LocaleUtils.getDefaultLanguage();
		}
		String language = locale.getLanguage();
		String country = locale.getCountry();
		if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
			language = language + "-" + country.toUpperCase();
		} else if (TextUtils.isEmpty(language)) {
			language = BaseApplication.getInstance().getString(R.string.lang);
		}
		return language;
	}
}
