/*
 * Translates numeric locale codes into java.util.Locale objects. A static table alternates locale
 * strings and short codes. Each constructor call walks that table in pairs into a per-instance map
 * keyed by the short. toLocale looks up the string and hands it to parseLocale, which splits it on
 * underscores into language, country and variant. An instance must be built before toLocale is
 * used; parseLocale is static and accepts any underscore-separated string.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.UtilsException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LcidLocale {
    /**
     * Used as the case label for a three-part string such as "no_NO_NY", which becomes language,
     * country and variant.
     */
    private final static int TRHEE_COUNTRY_CODE_COMPONENTS = 3;

	/**
	 * Returns null rather than throwing when the string has four or more parts. An empty string
	 * splits into one empty chunk, so it gives a locale with an empty language.
	 */
	public static Locale parseLocale(String locale) {
		String[] chunks = locale.split("_");
		Locale result;
		switch (chunks.length) {
			case 1:
				result = new Locale(chunks[0]);
				break;
			case 2:
				result = new Locale(chunks[0], chunks[1]);
				break;
			case TRHEE_COUNTRY_CODE_COMPONENTS:
				result = new Locale(chunks[0], chunks[1], chunks[2]);
				break;
			default:
				result = null;
				break;
		}
		return result;
	}
	
	/**
	 * Must keep strict String, Short alternation with an even length. The constructor casts each
	 * slot by position, so a missing or misplaced entry throws ClassCastException or
	 * ArrayIndexOutOfBoundsException when an instance is built. The same locale string may appear
	 * under several codes.
	 */
	private static final Object [] localeData = new Object[] {"ar_SA",(short) 0x0401, "bg_BG",(short) 0x0402, "ca_ES",(short) 0x0403, "zh_TW",(short) 0x0404, "cs_CZ",(short) 0x0405, "da_DK",(short) 0x0406, "de_DE",(short) 0x0407, "el_GR",(short) 0x0408, "es_ES",(short) 0x0C0A, "fi_FI",(short) 0x040B, "fr_FR",(short) 0x040C, "he_IL",(short) 0x040D, "hu_HU",(short) 0x040E, "is_IS",(short) 0x040F, "it_IT",(short) 0x0410, "ja_JP",(short) 0x0411, "ko_KR",(short) 0x0412, "nl_NL",(short) 0x0413, "no_NO",(short) 0x0414, "pl",(short) 0x0415, "pt_BR",(short) 0x0416, "rm_CH",(short) 0x0417, "ro_RO",(short) 0x0418, "ru_RU",(short) 0x0419, "hr_HR",(short) 0x041A, "sk_SK",(short) 0x041B, "sq_AL",(short) 0x041C, "sv_SE",(short) 0x041D, "th",(short) 0x041E, "tr_TR",(short) 0x041F, "ur_PK",(short) 0x0420, "id_ID",(short) 0x0421, "uk_UA",(short) 0x0422, "be_BY",(short) 0x0423, "sl_SI",(short) 0x0424, "et_EE",(short) 0x0425, "lv_LV",(short) 0x0426, "lt_LT",(short) 0x0427, "fa_IR",(short) 0x0429, "vi_VN",(short) 0x042A, "hy_AM",(short) 0x042B, "eu_ES",(short) 0x042D, "mk_MK",(short) 0x042F, "tn",(short) 0x0432, "xh",(short) 0x0434, "zu",(short) 0x0435, "af_ZA",(short) 0x0436, "ka_GE",(short) 0x0437, "fo_FO",(short) 0x0438, "hi_IN",(short) 0x0439, "mt",(short) 0x043A, "se",(short) 0x043B, "gd",(short) 0x043C, "ms_MY",(short) 0x043E, "kk_KZ",(short) 0x043F, "ky_KZ",(short) 0x0440, "sw_KE",(short) 0x0441, "tt_RU",(short) 0x0444, "bn",(short) 0x0445, "pa_IN",(short) 0x0446, "gu_IN",(short) 0x0447, "ta_IN",(short) 0x0449, "te_IN",(short) 0x044A, "kn_IN",(short) 0x044B, "ml",(short) 0x044C, "mr_IN",(short) 0x044E, "sa_IN",(short) 0x044F, "mn_MN",(short) 0x0450, "cy",(short) 0x0452, "gl_ES",(short) 0x0456, "div_MV",(short) 0x0465, "quz_BO",(short) 0x046B, "mi_NZ",(short) 0x0481, "ar_IQ",(short) 0x0801, "zh_CN",(short) 0x0804, "de_CH",(short) 0x0807, "en_GB",(short) 0x0809, "en_US",(short) 0x0409, "es_MX",(short) 0x080A, "fr_BE",(short) 0x080C, "it_CH",(short) 0x0810, "nl_BE",(short) 0x0813, "no_NO_NY",(short) 0x0814, "pt_PT",(short) 0x0816, "ro_MD",(short) 0x0818, "ru_MD",(short) 0x0819, "sr_CS",(short) 0x081A, "sv_FI",(short) 0x081D, "az_AZ",(short) 0x082C, "se_SE",(short) 0x083B, "ga_IE",(short) 0x083C, "ms_BN",(short) 0x083E, "uz_UZ",(short) 0x0843, "qu_EC",(short) 0x086B, "ar_EG",(short) 0x0C01, "zh_HK",(short) 0x0C04, "de_AT",(short) 0x0C07, "en_AU",(short) 0x0C09, "fr_CA",(short) 0x0C0C, "sr_CS",(short) 0x0C1A, "se_FI",(short) 0x0C3B, "qu_PE",(short) 0x0C6B, "ar_LY",(short) 0x1001, "zh_SG",(short) 0x1004, "de_LU",(short) 0x1007, "en_CA",(short) 0x1009, "es_GT",(short) 0x100A, "fr_CH",(short) 0x100C, "hr_BA",(short) 0x101A, "ar_DZ",(short) 0x1401, "zh_MO",(short) 0x1404, "de_LI",(short) 0x1407, "en_NZ",(short) 0x1409, "es_CR",(short) 0x140A, "fr_LU",(short) 0x140C, "bs_BA",(short) 0x141A, "ar_MA",(short) 0x1801, "en_IE",(short) 0x1809, "es_PA",(short) 0x180A, "fr_MC",(short) 0x180C, "sr_BA",(short) 0x181A, "ar_TN",(short) 0x1C01, "en_ZA",(short) 0x1C09, "es_DO",(short) 0x1C0A, "sr_BA",(short) 0x1C1A, "ar_OM",(short) 0x2001, "en_JM",(short) 0x2009, "es_VE",(short) 0x200A, "ar_YE",(short) 0x2401, "es_CO",(short) 0x240A, "ar_SY",(short) 0x2801, "en_BZ",(short) 0x2809, "es_PE",(short) 0x280A, "ar_JO",(short) 0x2C01, "en_TT",(short) 0x2C09, "es_AR",(short) 0x2C0A, "ar_LB",(short) 0x3001, "en_ZW",(short) 0x3009, "es_EC",(short) 0x300A, "ar_KW",(short) 0x3401, "en_PH",(short) 0x3409, "es_CL",(short) 0x340A, "ar_AE",(short) 0x3801, "es_UY",(short) 0x380A, "ar_BH",(short) 0x3C01, "es_PY",(short) 0x3C0A, "ar_QA",(short) 0x4001, "es_BO",(short) 0x400A, "es_SV",(short) 0x440A, "es_HN",(short) 0x480A, "es_NI",(short) 0x4C0A, "es_PR",(short) 0x500A};
	/**
	 * Keyed by the boxed short, so lookups must box a short; an int argument would box to Integer
	 * and never match.
	 */
	private final Map<Short, String> lcidLocaleMap = new HashMap<Short, String>(); 
    
    public LcidLocale() {
    	// The index advances twice per pass, once for the string and once for its code. If two
    	// pairs shared a code, the later one would replace the earlier one in the map.
    	for(int i = 0; i < LcidLocale.localeData.length;) {
    		String locale = (String)LcidLocale.localeData[i++];
    		Short lcid = (Short)LcidLocale.localeData[i++];
    		this.lcidLocaleMap.put(lcid, locale);
    	}
    }
    
    public final Locale toLocale(short lcid) throws UtilsException {
    	String locale = this.lcidLocaleMap.get(lcid);
    	if (locale == null) {
    		// The message shows the code in decimal, because concatenating a short onto a string
    		// does not print hex.
    		throw new UtilsException("Unknown LCID " + lcid);
    	}
    	// Example: the pair holding "en_US" produces new Locale("en", "US"). A stored string with
    	// more than three parts would come back as null here rather than as an exception.
    	return parseLocale(locale);
    }

}
