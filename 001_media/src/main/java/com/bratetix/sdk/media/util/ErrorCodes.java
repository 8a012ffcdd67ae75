package com.bratetix.sdk.media.util;

import android.content.Context;
import java.util.Locale;
import java.util.Map;

public class ErrorCodes {
    // OK
    public static final int ERROR_OK                                            = 0;
    public static final int ERROR_INVALID_KEY                                   = -1;
    public static final int ERROR_EXPIRED_KEY                                   = -2;
    public static final int ERROR_UNDEFINED_CODE                                = -1000;
    public static final int ERROR_UNSUPPORTED                                   = -1010;
    public static final int ERROR_UNSUPPORTED_DEVICE                            = -1015;
    public static final int ERROR_CODEC_INIT                                    = -1102;
    public static final int ERROR_CODEC_DECODE                                  = -1103;
    public static final int ERROR_CHECK_SETTING_NOT_SW_CODEC                    = -1104;
    public static final int ERROR_SERVER_BLACK_OUT                              = -1105;
    /**
     * A separate code from ERROR_ALREADY_DOWNLOADING (-8631); the two differ only in the leading
     * digit.
     */
    public static final int ERROR_ALREADY_DOWNLOADED                            = -1631;
    public static final int ERROR_INVALID_MEDIA_CONTENT_KEY                     = -4001;
    public static final int ERROR_INVALID_SECURITY_KEY                          = -4002;
    public static final int ERROR_INVALID_CHANNEL_KEY                           = -4003;
    public static final int ERROR_INVALID_USER_KEY                              = -4004;
    public static final int ERROR_INVALID_TRANSCODING_FILE_PATH                 = -4005;
    public static final int ERROR_INVALID_ALIAS_KEY                             = -4006;
    public static final int ERROR_INVALID_JWT                                   = -4007;
    public static final int ERROR_INVALID_MEDIA_TOKEN                           = -4008;
    public static final int ERROR_NO_TRANSCODING_FILE                           = -4011;
    public static final int ERROR_NO_MEDIA_CONTENT                              = -4012;
    public static final int ERROR_NO_CONTENT_OWNER                              = -4013;
    public static final int ERROR_NO_CONTENT_DISTRIBUTOR                        = -4014;
    public static final int ERROR_NO_CHANNEL                                    = -4015;
    public static final int ERROR_NO_PAYMENT                                    = -4016;
    public static final int ERROR_NO_DEFAULT_MAIN_SITE                          = -4019;
    public static final int ERROR_NO_MAIN_MEDIA_CONTENT                         = -4020;
    public static final int ERROR_UNAVAILABLE_TRANSCODING_FILE                  = -4021;
    public static final int ERROR_UNAVAILABLE_MEDIA_CONTENT                     = -4022;
    public static final int ERROR_UNAVAILABLE_CONTENT_OWNER                     = -4023;
    public static final int ERROR_UNAVAILABLE_CONTENT_DISTRIBUTOR               = -4024;
    public static final int ERROR_UNAVAILABLE_CHANNEL                           = -4025;
    public static final int ERROR_UNAVAILABLE_CHANNEL_DISTRIBUTION              = -4026;
    public static final int ERROR_NOT_ALLOWED_REFERER                           = -4031;
    public static final int ERROR_NOT_ALLOWED_ACCESS_FOR_BLOCKING_CAPTURE       = -4032;
    public static final int ERROR_NOT_PUBLIC_SHARED_CHANNEL                     = -4081;
    public static final int ERROR_MISMATCH_USER_KEY                             = -4082;
    public static final int ERROR_ACCESS_WITHOUT_MEDIA_CONTENT_KEY              = -4083;
    public static final int ERROR_NOT_SUPPORT_DEVICE                            = -4084;
    public static final int ERROR_TOKEN_EXPIRED                                 = -4085;
    public static final int ERROR_NETWORK_CON_TIMEOUT                           = -4105;
    // Storage Manager Error Code
    public static final int ERROR_STOAGE_MANAGER_BASE                           = -8000;
    /**
     * These five are the storage base minus a libcurl CURLcode: -8006 = -8000 - 6 for
     * CURLE_COULDNT_RESOLVE_HOST, -8028 = -8000 - 28 for CURLE_OPERATION_TIMEDOUT.
     */
    public static final int ERROR_CURLE_COULDNT_RESOLVE_HOST                    = -8006;
    public static final int ERROR_CURLE_COULDNT_CONNECT                         = -8007;
    public static final int ERROR_CURLE_PARTIAL_FILE                            = -8018;
    public static final int ERROR_CURLE_OPERATION_TIMEDOUT                      = -8028;
    public static final int ERROR_CURLE_RECV_ERROR                              = -8056;
    /**
     * From here to ERROR_HTTP_VERSION_NOT_SUPPORTED each code is the storage base minus an HTTP
     * status: -8400 = -8000 - 400 (Bad Request), -8503 = -8000 - 503 (Service Unavailable).
     */
    public static final int ERROR_BAD_REQUEST                                   = -8400;
    public static final int ERROR_UNAUTHORIZED_1                                = -8401;
    public static final int ERROR_UNAUTHORIZED_2                                = -8402;
    public static final int ERROR_INTERNAL_SERVER                               = -8500;
    public static final int ERROR_NOT_IMPLEMENTED                               = -8501;
    public static final int ERROR_BAD_GATEWAY                                   = -8502;
    public static final int ERROR_SERVICE_UNAVAILABLE                           = -8503;
    public static final int ERROR_GATEWAY_TIMEOUT                               = -8504;
    public static final int ERROR_HTTP_VERSION_NOT_SUPPORTED                    = -8505;
    /**
     * Same HTTP mapping as the block above, -8000 - 404 (Not Found), though it is listed after
     * -8505 and so out of numeric order.
     */
    public static final int ERROR_NOT_EXIST_FILE                                = -8404;
    /**
     * The -846x to -848x codes are not HTTP statuses even though they share the -84xx prefix; do
     * not derive them from the base.
     */
    public static final int ERROR_REQUEST_URL                                   = -8461;
    public static final int ERROR_GET_USER_IP                                   = -8462;
    public static final int ERROR_ACCESS_DENIED_FOLDER                          = -8463;
    public static final int ERROR_DUPLICATION_BLOCK_PROCESS                     = -8464;
    public static final int ERROR_VERIFY_MEDIA_KEY                              = -8465;
    public static final int ERROR_REQEST_URL_BLOCK                              = -8466;
    public static final int ERROR_MEDIA_KEY_TIME_EXPIRE                         = -8467;
    public static final int ERROR_MEDIA_DOMAIN_VALIDATE                         = -8468;
    public static final int ERROR_HEAVY_REQUEST                                 = -8469;
    public static final int ERROR_PLYMENT                                       = -8470;
    public static final int ERROR_GEO_RESTRICTION                               = -8471;
    public static final int ERROR_PREVIEW_ERROR                                 = -8472;
    public static final int ERROR_USER_KEY                                      = -8473;
    public static final int ERROR_CONTENT_NOT_PUBLIC_CHANNEL                    = -8474;
    public static final int ERROR_USED_MEDIA_KEY                                = -8475;
    public static final int ERROR_MAX_REQUEST_SIZE                              = -8476;
    public static final int ERROR_DIFFERENT_ES_KEY                              = -8477;
    public static final int ERROR_ACCESS_DENIED_MEMCACHE_SERVER                 = -8478;
    public static final int ERROR_DUPLICATION_BLOCK_MEDIA_KEY                   = -8479;
    public static final int ERROR_NOT_NORMAL_REQUEST_VIDEO_GATEWAY              = -8480;
    public static final int ERROR_EDGE_RADIS_WRITING                            = -8481;
    public static final int ERROR_EDGE_RADIS_READING                            = -8482;
    public static final int ERROR_CREATE_DIRECTORY                              = -8600;
    public static final int ERROR_CREATE_FILE                                   = -8601;
    public static final int ERROR_SAVE_DATA                                     = -8602;
    public static final int ERROR_OPEN_DB                                       = -8603;
    public static final int ERROR_CREATE_TABLE                                  = -8604;
    public static final int ERROR_SELECT_TABLE                                  = -8605;
    public static final int ERROR_DELETE_RECORD                                 = -8606;
    public static final int ERROR_INSERT_RECORD                                 = -8607;
    public static final int ERROR_OPEN_FILE                                     = -8608;
    public static final int ERROR_OUT_OF_MEMORY                                 = -8609;
    public static final int ERROR_READ_FILE                                     = -8610;
    public static final int ERROR_WRITE_FILE                                    = -8611;
    public static final int ERROR_PARAM_VALUE                                   = -8613;
    public static final int ERROR_NOT_LOAD                                      = -8614;
    public static final int ERROR_CANCEL_DOWNLOAD                               = -8615;
    public static final int ERROR_GET_CONTENTS_LENGTH                           = -8617;
    public static final int ERROR_GET_ENCODE_LEVEL                              = -8618;
    public static final int ERROR_GET_MEDIA_URL                                 = -8619;
    public static final int ERROR_NOT_FOUND_DATA                                = -8620;
    public static final int ERROR_NOT_FOUND_ID                                  = -8621;
    public static final int ERROR_DECODE_HEADER                                 = -8622;
    public static final int ERROR_STORAGE_FULL                                  = -8623;
    public static final int ERROR_UPDATE_RECORD                                 = -8624;
    public static final int ERROR_NOT_FOUND_SNAPSHOT_FILENAME                   = -8626;
    public static final int ERROR_NOT_FOUND_THUMBNAIL_FILENAME                  = -8627;
    public static final int ERROR_NOT_FOUND_RECORD                              = -8628;
    public static final int ERROR_NOT_DOWNLOAD_COMPLETE_ALL                     = -8629;
    public static final int ERROR_NOT_DOWNLOAD_TYPE                             = -8630;
    public static final int ERROR_ALREADY_DOWNLOADING                           = -8631;
    public static final int ERROR_DECRYPT_CONTENT_INFO_LINK                     = -8632;
    public static final int ERROR_PARSE_CONTENT_INFO_LINK                       = -8633;
    public static final int ERROR_DECRYPT_COMPANY_AUTH_INFO                     = -8634;
    public static final int ERROR_PARSE_COMPANY_AUTH_INFO                       = -8635;
    public static final int ERROR_NOT_VAILD_COMPANY_AUTH_INFO                   = -8636;
    public static final int ERROR_NO_USE_CONTENT_URL                            = -8637;
    public static final int ERROR_NOT_EXIST_DOWNLOADED_CONTENTS                 = -8638;
    public static final int ERROR_EXPIRATION_DATE                               = -8643;
    public static final int ERROR_EXPIRATION_COUNT                              = -8644;
    public static final int ERROR_REQUEST_CONTENT_URL                           = -8645;
    public static final int ERROR_NOT_VAILD_CONTENTS_INFO                       = -8646;
    public static final int ERROR_CREATE_NO_MEDIA_FILE                          = -8647;
    public static final int ERROR_DECRYPT                                       = -8649;
    public static final int ERROR_NOT_ALLOW_DOWNLOAD                            = -8650;
    public static final int ERROR_EMPTY_COMPANY_AUTH_INFO                       = -8651;
    public static final int ERROR_EMPTY_CONTENT_INFO                            = -8652;
    public static final int ERROR_NOT_FOUND_DOMAIN                              = -8653;
    public static final int ERROR_NOT_RECEIVE_DOMAIN                            = -8654;
    public static final int ERROR_ABNORMAL_DRM_INFO                             = -8655;
    public static final int ERROR_ABNORMAL_DRM_COMPLETE                         = -8656;
    public static final int ERROR_ABNORMAL_DRM_PLAY                             = -8657;
    public static final int ERROR_FORCE_EXPIRED                                 = -8658;
    public static final int ERROR_NOT_RECEIVE_ENC_DATA                          = -8659;
    public static final int ERROR_NOT_FOUND_MOBILE_LOGO_FILENAME                = -8660;
    public static final int ERROR_CANNOT_CALL_API                               = -8661;
    public static final int ERROR_NOT_FOUND_THUMBNAIL_URL                       = -8662;
    public static final int ERROR_ALTER_TABLE                                   = -8663;
    public static final int ERROR_DIFFERENT_TIME                                = -8664;
    public static final int ERROR_EMPTY_POSTER_UPLOAD_FILE_INFO                 = -8665;
    public static final int ERROR_PARSE_POSTER_UPLOAD_FILE_INFO                 = -8666;
    public static final int ERROR_NOT_FOUND_POSTER_URL                          = -8667;
    public static final int ERROR_GET_MEDIA_ID                                  = -8668;
    public static final int ERROR_NOT_FOUND_SUBTITLE_FILENAME                   = -8669;
    public static final int ERROR_EMPTY_PLAY_CALLBACK_INFO                      = -8670;
    public static final int ERROR_DECRYPT_PLAY_CALLBACK_INFO                    = -8671;
    public static final int ERROR_PARSE_PLAY_CALLBACK_INFO                      = -8672;
    public static final int ERROR_ABNORMAL_PLAY_CALLBACK_INFO                   = -8673;
    public static final int ERROR_PLAY_CALLBACK_EXPIRED                         = -8674;
    public static final int ERROR_ABNORMAL_PLAY_CALLBACK_INFO_PLAY              = -8675;
    public static final int ERROR_ABNORMAL_UPLOAD_POSTER_INFO                   = -8676;
    public static final int ERROR_GET_CONTENT_TYPE                              = -8677;
    public static final int ERROR_GET_CONTENT_LAST_MODIFIED                     = -8678;
    public static final int ERROR_ENCRYPT_KEY                                   = -8679;
    public static final int ERROR_FORCE_DELETE                                  = -8680;
    public static final int ERROR_DIFFERENT_EXPIRE_RESET                        = -8681;
    public static final int ERROR_NOT_FOUND_DRM_KIND                            = -8682;
    public static final int ERROR_EXPIRATION_PLAY_TIME                          = -8683;
    public static final int ERROR_PLAY_CALLBACK_EXPIRATION_PLAY_TIME            = -8686;
    public static final int ERROR_CHECK_EXPIRATION_DATE                         = -8687;
    public static final int ERROR_NOT_FOUND_COMMON_INFO                         = -8800;
    public static final int ERROR_NOT_FOUND_ITEM_IN_PLAYLIST                    = -8801;
    public static final int ERROR_EMPTY_PLAYLIST_INFO                           = -8802;
    public static final int ERROR_INTRO_CANNOT_DOWNLOAD                         = -8803;
    public static final int ERROR_DUPLICATION_NETWORK_ERR                       = -8804;
    /**
     * Named INFO_ but negative like every error code here, so a plain value < 0 test treats it as
     * a failure.
     */
    public static final int INFO_NETWORK_TIMEOUT                                = -8899;
    public static final int ERROR_VIDEO_GATEWAY_ABNORMAL_RESPONSE               = -8900;
    // DRM Callback Error Code
    public static final int ERROR_DRM_CALLBACK_BASE                             = -9000;
    // Play Callback Error Code
    public static final int ERROR_PLAY_CALLBACK_BASE                            = -10000;

    private static final String TAG = "ErrorCodes";

    /**
     * These hold bare language codes such as "en", "ko" and "ja", not full locale tags, and are
     * meant to be compared against Code.mLanguage.
     */
    private static final String LOCALE_EN = Locale.ENGLISH.getLanguage();
    private static final String LOCALE_KR = Locale.KOREAN.getLanguage();
    private static final String LOCALE_JA = Locale.JAPANESE.getLanguage();
    /**
     * getLanguage keeps only the language part of a Locale, so this is "zh" and any Chinese
     * locale, simplified or traditional, matches the same message.
     */
    private static final String LOCALE_SIMPLIFIED_CHINESE = Locale.SIMPLIFIED_CHINESE.getLanguage();

    private static ErrorCodes mInstance = null;

    /**
     * One CodeBook per error code, keyed by the boxed int value of the constants above.
     */
    protected final Map<Integer, CodeBook> mCodeBooks;
    protected final Context mContext;

    /**
     * Pairs one language code with the message text for that language; mLanguage must be non-null
     * for lookups to work.
     */
    private class Code {
        private String mLanguage;
        private String mMessage;

        private Code(String language, String msg) {
            this.mLanguage = language;
            this.mMessage = msg;
        }
    }

    /**
     * Holds every translation of one error code; entry order matters, because the second entry is
     * the fallback.
     */
    private class CodeBook {
        private Code[] mCodeList;

        /**
         * Copies the references into a fresh array, so a caller that passes an explicit array and
         * later changes its slots does not change this book; the Code objects themselves are still
         * shared.
         */
        private CodeBook(Code... codes) {
            mCodeList = new Code[codes.length];
            for (int i = 0; i < codes.length; i++) {
                mCodeList[i] = codes[i];
            }
        }

        /**
         * Returns the first entry whose language matches, so if a book lists the same language
         * twice the later message is never returned. The argument is compared with equals on each
         * entry's mLanguage, so an entry with a null language throws NullPointerException.
         */
        private String getCodeString(String language) {
            for (Code code : mCodeList) {
                if (code.mLanguage.equals(language)) return code.mMessage;
            }
            // No message for this language: use the second entry
            return mCodeList[1].mMessage;
        }
    }

    /**
     * First registration wins: a later call with an error code already in the map is ignored
     * without notice, so a replacement message must be added before the original or the original
     * left out.
     */
    private void addCodeString(int error, CodeBook codeBook) {
        if (!mCodeBooks.containsKey(error)) {
            mCodeBooks.put(error, codeBook);
        }
    }
}
