/*
 * Defines negative integer error codes and turns any code into a user-facing message in Korean,
 * English, Japanese or Chinese. getInstance creates a single instance, whose constructor fills a
 * map from code to CodeBook through addCodeString, the only caller of that method. Each CodeBook
 * holds one Code per language, in KR, EN, JA, ZH order. getErrorString folds -9xxx and -10xxx
 * codes onto -8xxx and looks the code up, using the -1000 book when it is absent. It then asks
 * that book for the device language, with English as the fallback.
 */
package com.bratetix.sdk.media.util;

import android.content.Context;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ErrorCodes {
    // OK
    public static final int ERROR_OK                                            = 0;
    /**
     * No CodeBook is keyed -1, and -1 / 1000 is 0, so getErrorString answers this code with the
     * -1000 text.
     */
    public static final int ERROR_INVALID_KEY                                   = -1;
    /**
     * Like -1, this code has no book and is not remapped, so it also shows the -1000 message.
     */
    public static final int ERROR_EXPIRED_KEY                                   = -2;
    /**
     * This value keys the fallback book, the first one the constructor registers. getErrorString
     * reads that book for every code without an entry of its own.
     */
    public static final int ERROR_UNDEFINED_CODE                                = -1000;
    /**
     * ERROR_UNSUPPORTED has its own content-not-supported book in the constructor.
     */
    public static final int ERROR_UNSUPPORTED                                   = -1010;
    /**
     * Has its own book. ERROR_NOT_SUPPORT_DEVICE at -4084 is a separate code with separate text.
     */
    public static final int ERROR_UNSUPPORTED_DEVICE                            = -1015;
    /**
     * No book exists for -1102, so a codec start-up failure shows the generic -1000 text rather
     * than the -1103 message.
     */
    public static final int ERROR_CODEC_INIT                                    = -1102;
    /**
     * This is the only codec code with a message: the restart prompt registered under -1103.
     */
    public static final int ERROR_CODEC_DECODE                                  = -1103;
    /**
     * No book exists for -1104, so it falls back to the -1000 text.
     */
    public static final int ERROR_CHECK_SETTING_NOT_SW_CODEC                    = -1104;
    public static final int ERROR_SERVER_BLACK_OUT                              = -1105;
    /**
     * A separate code from ERROR_ALREADY_DOWNLOADING (-8631); the two differ only in the leading
     * digit.
     */
    public static final int ERROR_ALREADY_DOWNLOADED                            = -1631;
    /**
     * Every -40xx constant declared here has a book. Undeclared values between them, such as
     * -4009, -4010, -4017 and -4018, have none and fall back to -1000.
     */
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
    /**
     * -4031 and -4032 are the only codes from -4001 to -4032 whose text is not the shared
     * loading-failure text.
     */
    public static final int ERROR_NOT_ALLOWED_REFERER                           = -4031;
    public static final int ERROR_NOT_ALLOWED_ACCESS_FOR_BLOCKING_CAPTURE       = -4032;
    public static final int ERROR_NOT_PUBLIC_SHARED_CHANNEL                     = -4081;
    public static final int ERROR_MISMATCH_USER_KEY                             = -4082;
    public static final int ERROR_ACCESS_WITHOUT_MEDIA_CONTENT_KEY              = -4083;
    /**
     * Shows the device-specific text registered under -4084, which is separate from the -1015
     * book.
     */
    public static final int ERROR_NOT_SUPPORT_DEVICE                            = -4084;
    /**
     * Has its own expiry text that asks the user to try again, with no placeholder to fill.
     */
    public static final int ERROR_TOKEN_EXPIRED                                 = -4085;
    /**
     * -4105 / 1000 is -4, so no remapping applies. Its text is the same connect-failure wording
     * used for -8006, -8007 and -8899.
     */
    public static final int ERROR_NETWORK_CON_TIMEOUT                           = -4105;
    // Storage Manager Error Code
    public static final int ERROR_STOAGE_MANAGER_BASE                           = -8000;
    /**
     * These five are the storage base minus a libcurl CURLcode: -8006 = -8000 - 6 for
     * CURLE_COULDNT_RESOLVE_HOST, -8028 = -8000 - 28 for CURLE_OPERATION_TIMEDOUT.
     */
    public static final int ERROR_CURLE_COULDNT_RESOLVE_HOST                    = -8006;
    /**
     * getErrorString also gives this code's text for -9007 and -10007, since -9007 + 1000 and
     * -10007 + 2000 both equal -8007.
     */
    public static final int ERROR_CURLE_COULDNT_CONNECT                         = -8007;
    public static final int ERROR_CURLE_PARTIAL_FILE                            = -8018;
    /**
     * A timeout gets its own longer message in the -8028 book, not the -8006 text.
     */
    public static final int ERROR_CURLE_OPERATION_TIMEDOUT                      = -8028;
    public static final int ERROR_CURLE_RECV_ERROR                              = -8056;
    /**
     * From here to ERROR_HTTP_VERSION_NOT_SUPPORTED each code is the storage base minus an HTTP
     * status: -8400 = -8000 - 400 (Bad Request), -8503 = -8000 - 503 (Service Unavailable).
     */
    public static final int ERROR_BAD_REQUEST                                   = -8400;
    /**
     * -8401 and -8402 share the generic load-failure text with -8400.
     */
    public static final int ERROR_UNAUTHORIZED_1                                = -8401;
    public static final int ERROR_UNAUTHORIZED_2                                = -8402;
    public static final int ERROR_INTERNAL_SERVER                               = -8500;
    public static final int ERROR_NOT_IMPLEMENTED                               = -8501;
    public static final int ERROR_BAD_GATEWAY                                   = -8502;
    /**
     * -8503 and -8504 are the two HTTP-derived codes with the maintenance text. -8500, -8501,
     * -8502 and -8505 get the load-failure text.
     */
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
    /**
     * The storage codes -8600 to -8611 all point the user at the save location or SD card, except
     * -8609, which is about memory.
     */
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
    /**
     * -8612 is neither declared nor registered, so a -8612 code shows the -1000 text.
     */
    public static final int ERROR_PARAM_VALUE                                   = -8613;
    public static final int ERROR_NOT_LOAD                                      = -8614;
    /**
     * Its English text is the same as the -1000 fallback's.
     */
    public static final int ERROR_CANCEL_DOWNLOAD                               = -8615;
    public static final int ERROR_GET_CONTENTS_LENGTH                           = -8617;
    public static final int ERROR_GET_ENCODE_LEVEL                              = -8618;
    public static final int ERROR_GET_MEDIA_URL                                 = -8619;
    public static final int ERROR_NOT_FOUND_DATA                                = -8620;
    public static final int ERROR_NOT_FOUND_ID                                  = -8621;
    public static final int ERROR_DECODE_HEADER                                 = -8622;
    /**
     * Has its own book. -8625, between this code and -8626, is neither declared nor registered.
     */
    public static final int ERROR_STORAGE_FULL                                  = -8623;
    public static final int ERROR_UPDATE_RECORD                                 = -8624;
    public static final int ERROR_NOT_FOUND_SNAPSHOT_FILENAME                   = -8626;
    public static final int ERROR_NOT_FOUND_THUMBNAIL_FILENAME                  = -8627;
    public static final int ERROR_NOT_FOUND_RECORD                              = -8628;
    public static final int ERROR_NOT_DOWNLOAD_COMPLETE_ALL                     = -8629;
    public static final int ERROR_NOT_DOWNLOAD_TYPE                             = -8630;
    /**
     * Only -8631 has a registered in-progress message. A -1631 code gets the -1000 text instead.
     */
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
    /**
     * No book is registered for -8677, so this code shows the -1000 text.
     */
    public static final int ERROR_GET_CONTENT_TYPE                              = -8677;
    /**
     * No book is registered for -8678 either, so it also falls back to -1000.
     */
    public static final int ERROR_GET_CONTENT_LAST_MODIFIED                     = -8678;
    public static final int ERROR_ENCRYPT_KEY                                   = -8679;
    public static final int ERROR_FORCE_DELETE                                  = -8680;
    public static final int ERROR_DIFFERENT_EXPIRE_RESET                        = -8681;
    public static final int ERROR_NOT_FOUND_DRM_KIND                            = -8682;
    public static final int ERROR_EXPIRATION_PLAY_TIME                          = -8683;
    /**
     * -8684 and -8685 are not declared, so the expiry codes go from -8683 to -8686.
     */
    public static final int ERROR_PLAY_CALLBACK_EXPIRATION_PLAY_TIME            = -8686;
    public static final int ERROR_CHECK_EXPIRATION_DATE                         = -8687;
    /**
     * The -88xx books run from -8800 to -8804, plus -8899 and -8900.
     */
    public static final int ERROR_NOT_FOUND_COMMON_INFO                         = -8800;
    public static final int ERROR_NOT_FOUND_ITEM_IN_PLAYLIST                    = -8801;
    public static final int ERROR_EMPTY_PLAYLIST_INFO                           = -8802;
    public static final int ERROR_INTRO_CANNOT_DOWNLOAD                         = -8803;
    /**
     * Its English, Japanese and Chinese texts repeat the -8028 book. Only the Korean text differs.
     */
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

    /**
     * Set once by getInstance and returned on every later call. This class never clears it, so the
     * first context stays referenced.
     */
    private static ErrorCodes mInstance = null;

    /**
     * One CodeBook per error code, keyed by the boxed int value of the constants above.
     */
    protected final Map<Integer, CodeBook> mCodeBooks;
    /**
     * Read on every getErrorString call rather than at construction. A language change made after
     * the instance exists is therefore picked up on the next lookup.
     */
    protected final Context mContext;

    /**
     * Pairs one language code with the message text for that language; mLanguage must be non-null
     * for lookups to work.
     */
    private class Code {
        /**
         * getCodeString compares this against the device language with equals. It must therefore
         * be a bare language code such as the LOCALE_ constants give.
         */
        private String mLanguage;
        /**
         * Returned exactly as stored. Some messages are String.format templates, and many contain
         * \n line breaks.
         */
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
        /**
         * Index 1 is read directly when no language matches. The array therefore needs at least
         * two entries, or that fallback throws ArrayIndexOutOfBoundsException.
         */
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
            // Entries are scanned in the order given. Every book starts with KR, so a Korean
            // device stops at the first entry.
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
        // The check comes before put so that a duplicate key keeps its first book, because
        // HashMap.put alone would replace it.
        if (!mCodeBooks.containsKey(error)) {
            mCodeBooks.put(error, codeBook);
        }
    }

    /**
     * This registers one CodeBook per error code. Every book lists the languages as KR, EN, JA,
     * ZH, which keeps English at index 1 for the fallback in getCodeString.
     */
    private ErrorCodes(Context context) {
        // Kept for getErrorString, which reads the configured locale from it on each call.
        mContext = context;
        // The map must exist before the first addCodeString call below, which both reads and
        // writes it.
        mCodeBooks = new HashMap<Integer, CodeBook>();
        
        // This entry is required. getErrorString uses -1000 for every code it cannot find,
        // including positive codes and zero. Without it, that lookup returns null and the call to
        // getCodeString throws NullPointerException.
        addCodeString(-1000, new CodeBook(
            new Code(LOCALE_KR, "일시적인 오류가 발생하였습니다. 잠시 후 다시 시도해 주세요."),
            new Code(LOCALE_EN, "A temporary error has occurred. Please try again in a little while."),
            new Code(LOCALE_JA, "一時的なエラーが起きました。しばらくしてから再度お試しください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "临时错误：请稍后重试。")
        ));
        // Codes from -1000 to -1999 give -1 after division by 1000, so they are looked up
        // unchanged.
        addCodeString(-1010, new CodeBook(
            new Code(LOCALE_KR, "지원되지 않는 컨텐츠입니다.\n서비스 제공 업체에 문의해주시기 바랍니다."),
            new Code(LOCALE_EN, "Unsupported content. Please apply to your content provider."),
            new Code(LOCALE_JA, "サポートできないコンテンツです。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "不支持内容。\n请与内容提供商联系一下。")
        ));
        // ERROR_UNSUPPORTED_DEVICE. Its text follows the -1010 pattern but sits in a separate
        // book, so rewording one leaves the other unchanged.
        addCodeString(-1015, new CodeBook(
            new Code(LOCALE_KR, "지원되지 않는 단말기입니다.\n서비스 제공 업체에 문의해주시기 바랍니다."),
            new Code(LOCALE_EN, "Unsupported device. Please apply to your content provider."),
            new Code(LOCALE_JA, "サポートされていない端末です。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "不支持终端。\n请与内容提供商联系一下。")
        ));
        // ERROR_CODEC_DECODE is the only codec code with a message. -1102 and -1104 fall through
        // to the -1000 text.
        addCodeString(-1103, new CodeBook(
            new Code(LOCALE_KR, "시스템 초기화로 재시도가 필요합니다."),
            new Code(LOCALE_EN, "System initialized, Please try again."),
            new Code(LOCALE_JA, "システム初期化により再起動が必要です。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "系统已初始化了。请重新启动此应用程序。")
        ));
        // ERROR_SERVER_BLACK_OUT. The Korean and Chinese texts break onto several lines with \n,
        // while the English text is a single line.
        addCodeString(-1105, new CodeBook(
            new Code(LOCALE_KR, "현재 방송 중이 아니거나,\n방송 신호가 정상적으로 수신되지 않습니다.\n잠시 후, 다시 시도해 주세요."),
            new Code(LOCALE_EN, "No Live event or the streaming is interrupted. Please try again."),
            new Code(LOCALE_JA, "放送時間外または放送信号が正常に受信されていません。再度お試しください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "现在不是直播时间，\n或者不能正常地接收流媒体信号。\n请稍后重试。")
        ));
        // The -4xxx codes give -4 after division and are never remapped. Most of them share the
        // same generic loading-failure text, except the entries with their own messages, such as
        // -4031, -4032, -4084 and -4085.
        addCodeString(-4001, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_INVALID_SECURITY_KEY. It is a separate CodeBook instance holding the same generic
        // text as -4001.
        addCodeString(-4002, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_INVALID_CHANNEL_KEY, again with the shared loading-failure text.
        addCodeString(-4003, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_INVALID_USER_KEY. -4082, which also concerns the user key, shows this same text.
        addCodeString(-4004, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_INVALID_TRANSCODING_FILE_PATH. The related -4011 and -4021 show this same text.
        addCodeString(-4005, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_INVALID_ALIAS_KEY, with the shared generic text.
        addCodeString(-4006, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_INVALID_JWT. The user sees only a loading failure, with nothing about the token.
        addCodeString(-4007, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_INVALID_MEDIA_TOKEN, the last of the -400x run. -4009 and -4010 are not registered
        // and give the -1000 text.
        addCodeString(-4008, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_NO_TRANSCODING_FILE, which opens the -401x run of generic entries.
        addCodeString(-4011, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_NO_MEDIA_CONTENT. Its text is the loading-failure text, not the Cannot find
        // content text of -8619.
        addCodeString(-4012, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_NO_CONTENT_OWNER, with the generic text.
        addCodeString(-4013, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_NO_CONTENT_DISTRIBUTOR, with the generic text.
        addCodeString(-4014, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_NO_CHANNEL, with the generic text.
        addCodeString(-4015, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_NO_PAYMENT. Unlike -8470, which has its own payment message, this code shows the
        // loading-failure text.
        addCodeString(-4016, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_NO_DEFAULT_MAIN_SITE. -4017 and -4018 before it have no book and give the -1000
        // text.
        addCodeString(-4019, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_NO_MAIN_MEDIA_CONTENT, with the generic text.
        addCodeString(-4020, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_UNAVAILABLE_TRANSCODING_FILE, which begins the -402x unavailable run. Every entry
        // in that run uses the generic text.
        addCodeString(-4021, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_UNAVAILABLE_MEDIA_CONTENT, with the generic text.
        addCodeString(-4022, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_UNAVAILABLE_CONTENT_OWNER, with the generic text.
        addCodeString(-4023, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_UNAVAILABLE_CONTENT_DISTRIBUTOR, with the generic text.
        addCodeString(-4024, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_UNAVAILABLE_CHANNEL, with the generic text.
        addCodeString(-4025, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_UNAVAILABLE_CHANNEL_DISTRIBUTION, the last generic entry before -4031. -4027 to
        // -4030 have no book and fall back to -1000.
        addCodeString(-4026, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // This message differs from the generic -40xx text around it. Changing the shared text
        // does not change this one.
        addCodeString(-4031, new CodeBook(
            new Code(LOCALE_KR, "본 컨텐츠는 허용되지 않은 도메인에서 재생하실 수 없습니다."),
            new Code(LOCALE_EN, "This content cannot be played on an unauthorized domain."),
            new Code(LOCALE_JA, "許可されていないドメインでの再生は出来ません。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "抱歉，您所在国家地域不能播放。")
        ));
        // ERROR_NOT_ALLOWED_ACCESS_FOR_BLOCKING_CAPTURE has its own screen-recording text in all
        // four languages.
        addCodeString(-4032, new CodeBook(
            new Code(LOCALE_KR, "귀하는 무단 캡쳐 시도로 인해 서비스 담당자로부터 컨텐츠 접근이 차단된 상태입니다. 자세한 내용은 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Your access to this content has been denied due to illegal screen recording. Please apply to your content provider."),
            new Code(LOCALE_JA, "画面キャプチャーを感知したため、コンテンツへのアクセスを遮断します。サービス提供業者にお問い合わせください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "由于非法屏幕录制，您对此内容的访问被拒绝。 请与内容提供商联系。")
        ));
        // ERROR_NOT_PUBLIC_SHARED_CHANNEL. Unlike -8474, which has a not-public message, this code
        // shows the loading-failure text.
        addCodeString(-4081, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_MISMATCH_USER_KEY, with the generic text.
        addCodeString(-4082, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_ACCESS_WITHOUT_MEDIA_CONTENT_KEY, the last -408x code with the generic text.
        addCodeString(-4083, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_NOT_SUPPORT_DEVICE. Its device text is kept apart from the -1015 book, so each can
        // change alone.
        addCodeString(-4084, new CodeBook(
            new Code(LOCALE_KR, "본 디바이스에서 재생할 수 없는 컨텐츠입니다. 서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "This content cannot be played on this device. Please apply to your content provider."),
            new Code(LOCALE_JA, "このデバイスには対応していません。サービス提供業者にお問い合わせください"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "此设备不受支持。 请联系服务提供商")
        ));
        // ERROR_TOKEN_EXPIRED. The text has no placeholder and can be shown as returned, unlike
        // the -8643 and -8683 templates.
        addCodeString(-4085, new CodeBook(
            new Code(LOCALE_KR, "재생 가능한 유효시간이 지났습니다. 다시 시도하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Avaliable period to play this content is expired. Please try again."),
            new Code(LOCALE_JA, "再生有効時間が過ぎています。再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "播放有效时间已过。 请再次访问。")
        ));
        // ERROR_NETWORK_CON_TIMEOUT. The -8006, -8007 and -8899 books repeat this connect-failure
        // text, so a reworded message must be changed in each of them.
        addCodeString(-4105, new CodeBook(
            new Code(LOCALE_KR, "서버에 연결할 수 없습니다.\n네트워크를 확인 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Cannot connect to server.\nPlease try again after checking network status."),
            new Code(LOCALE_JA, "サーバーに接続できません。\nインターネット接続状況を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：无法连接到服务器，\n请检查您的网络后重试。")
        ));
        // Besides -8006 itself, getErrorString also returns this text for -9006 and -10006 after
        // remapping.
        addCodeString(-8006, new CodeBook(
            new Code(LOCALE_KR, "서버에 연결할 수 없습니다.\n네트워크를 확인 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Cannot connect to server.\nPlease try again after checking network status."),
            new Code(LOCALE_JA, "サーバーに接続できません。\nインターネット接続状況を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：无法连接到服务器，\n请检查您的网络后重试。")
        ));
        // ERROR_CURLE_COULDNT_CONNECT, with the same text as -8006. It also answers -9007 and
        // -10007.
        addCodeString(-8007, new CodeBook(
            new Code(LOCALE_KR, "서버에 연결할 수 없습니다.\n네트워크를 확인 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Cannot connect to server.\nPlease try again after checking network status."),
            new Code(LOCALE_JA, "サーバーに接続できません。\nインターネット接続状況を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：无法连接到服务器，\n请检查您的网络后重试。")
        ));
        // ERROR_CURLE_PARTIAL_FILE. -9018 lands here as well, since -9018 / 1000 is -9 and -9018 +
        // 1000 = -8018.
        addCodeString(-8018, new CodeBook(
            new Code(LOCALE_KR, "네트워크 환경이 불안정하여\n데이터 수신에 실패하였습니다."),
            new Code(LOCALE_EN, "Failed to receive data for the\nunstable internet connection."),
            new Code(LOCALE_JA, "ネットワーク環境の不安定のため\nデータ受信に失敗しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "网络异常：连接不稳定。\n未能接收数据。")
        ));
        // ERROR_CURLE_OPERATION_TIMEDOUT. The -8804 book repeats this book's English, Japanese and
        // Chinese text.
        addCodeString(-8028, new CodeBook(
            new Code(LOCALE_KR, "서버와의 통신이 불안정 합니다.\n네트워크 상태를 확인 후 다시 재생 시도해 주세요."),
            new Code(LOCALE_EN, "Cannot connect to server due to unstable internet connection. Please try again after checking your network status."),
            new Code(LOCALE_JA, "ネットワーク環境の不安定のためサーバーとの通信が正常に行われていません。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：与服务器连接不稳定。\n请检查您的网络后重试。")
        ));
        // ERROR_CURLE_RECV_ERROR, the last curl-derived book. Other -80xx codes, such as -8001,
        // fall back to -1000.
        addCodeString(-8056, new CodeBook(
            new Code(LOCALE_KR, "네트워크 상태를 확인하신 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Please try again after checking network status."),
            new Code(LOCALE_JA, "インターネット接続状況を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：请检查您的网络后重试。")
        ));
        // ERROR_BAD_REQUEST. The Korean texts of the HTTP-derived entries contain a \n that the
        // matching -40xx texts lack, so each group must be edited separately.
        addCodeString(-8400, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다.\n서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_UNAUTHORIZED_1. -9401 and -10401 also end here after remapping.
        addCodeString(-8401, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다.\n서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_UNAUTHORIZED_2, with the generic load-failure text.
        addCodeString(-8402, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다.\n서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_INTERNAL_SERVER. A server fault is shown as a content loading failure, not as
        // maintenance.
        addCodeString(-8500, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다.\n서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_NOT_IMPLEMENTED, with the generic load-failure text.
        addCodeString(-8501, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다.\n서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_BAD_GATEWAY, with the generic load-failure text.
        addCodeString(-8502, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다.\n서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // ERROR_SERVICE_UNAVAILABLE gets the maintenance text, which the -8504 book repeats.
        addCodeString(-8503, new CodeBook(
            new Code(LOCALE_KR, "서버 점검 중입니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Server under maintenance.\nPlease tray again."),
            new Code(LOCALE_JA, "システムメンテナンス中です。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "抱歉，正在检查服务器。\n请稍后重试。")
        ));
        // ERROR_GATEWAY_TIMEOUT shares the -8503 maintenance text rather than having a timeout
        // message.
        addCodeString(-8504, new CodeBook(
            new Code(LOCALE_KR, "서버 점검 중입니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Server under maintenance.\nPlease tray again."),
            new Code(LOCALE_JA, "システムメンテナンス中です。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "抱歉，正在检查服务器。\n请稍后重试。")
        ));
        // ERROR_HTTP_VERSION_NOT_SUPPORTED, with the generic load-failure text.
        addCodeString(-8505, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다.\n서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // Its place in this list does not change how getErrorString finds it, because lookup is by
        // code.
        addCodeString(-8404, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠를 불러오는데 실패했습니다.\n서비스 제공 업체에 문의하여 주시기 바랍니다."),
            new Code(LOCALE_EN, "Error occurred while loading content. Please apply to your content provider."),
            new Code(LOCALE_JA, "コンテンツの読込中エラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "载入失败。\n请与服务提供商联系一下。")
        ));
        // From here through -8482 the -84xx entries each have their own text. Because of the
        // remapping, they also answer the matching -94xx and -104xx codes.
        addCodeString(-8461, new CodeBook(
            new Code(LOCALE_KR, "알 수 없는 형식의 URL입니다."),
            new Code(LOCALE_EN, "Invalid request."),
            new Code(LOCALE_JA, "URLが正しくありません。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "网址不正确。")
        ));
        // ERROR_GET_USER_IP. Through the remapping, -9462 and -10462 show this text too.
        addCodeString(-8462, new CodeBook(
            new Code(LOCALE_KR, "사용자의 IP를 확인할 수 없습니다."),
            new Code(LOCALE_EN, "IP Address unrecornizable."),
            new Code(LOCALE_JA, "ユーザーIPの確認ができません。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "无法识别的IP地址。")
        ));
        // ERROR_ACCESS_DENIED_FOLDER. Unlike the -86xx storage texts, this access-denied text does
        // not mention the SD card.
        addCodeString(-8463, new CodeBook(
            new Code(LOCALE_KR, "접근 권한이 없는 컨텐츠 또는 폴더입니다."),
            new Code(LOCALE_EN, "Access denied folder (or content)."),
            new Code(LOCALE_JA, "このコンテンツ/フォルダへのアクセス権限がありません。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "无法访问：文件夹（或内容）拒绝访问。\n您没有操作权限。")
        ));
        // ERROR_DUPLICATION_BLOCK_PROCESS carries the device-limit text. The duplicate-login stop
        // message is a separate book under -8479.
        addCodeString(-8464, new CodeBook(
            new Code(LOCALE_KR, "사용 가능한 기기 대수가 초과되었습니다.\n관리자에게 문의해주세요."),
            new Code(LOCALE_EN, "You have exceeded the maximum number of\nplayble devices. Please contact administrator."),
            new Code(LOCALE_JA, "使用可能台数制限のため再生できません。\n管理者にお問い合わせください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "您已经超过了可播放终端的最大数量。\n请联系管理人员。")
        ));
        // ERROR_VERIFY_MEDIA_KEY. It is distinct from -8467 (expired) and -8475 (in use), which
        // each have their own book.
        addCodeString(-8465, new CodeBook(
            new Code(LOCALE_KR, "미디어 키 오류가 발생했습니다."),
            new Code(LOCALE_EN, "Invalid media key."),
            new Code(LOCALE_JA, "メディア キーのエラーが発生しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "媒体密钥出错。")
        ));
        // ERROR_REQEST_URL_BLOCK, with its own request-blocked text.
        addCodeString(-8466, new CodeBook(
            new Code(LOCALE_KR, "요청한 컨텐츠가 차단되었습니다."),
            new Code(LOCALE_EN, "Request blocked."),
            new Code(LOCALE_JA, "リクエストしたコンテンツがブロックされました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "无法完成请求：内容被阻止。")
        ));
        // ERROR_MEDIA_KEY_TIME_EXPIRE. It is a separate book from the play-time expiry templates
        // at -8643 and -8683, and needs no formatting.
        addCodeString(-8467, new CodeBook(
            new Code(LOCALE_KR, "미디어 키 유호기간이 만료되었습니다."),
            new Code(LOCALE_EN, "Media key expired."),
            new Code(LOCALE_JA, "無効なメディア キーです。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "媒体密钥限制已过期。")
        ));
        // ERROR_MEDIA_DOMAIN_VALIDATE. The unauthorized-domain case at -4031 uses different
        // wording.
        addCodeString(-8468, new CodeBook(
            new Code(LOCALE_KR, "미디어 도메인이 정확하지 않습니다."),
            new Code(LOCALE_EN, "Invalid content domain."),
            new Code(LOCALE_JA, "メディアのURLが正しくありません。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "媒体网址不正确。")
        ));
        // ERROR_HEAVY_REQUEST. Its English text is the same as the -8478 book's.
        addCodeString(-8469, new CodeBook(
            new Code(LOCALE_KR, "서버에 과부하가 발생했습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Server error.\nPlease try again."),
            new Code(LOCALE_JA, "サーバの負荷が高いです。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "发生服务器超载。\n请稍后重试。")
        ));
        // ERROR_PLYMENT, with its own payment text. It is also reached from -9470 and -10470.
        addCodeString(-8470, new CodeBook(
            new Code(LOCALE_KR, "과금 오류가 발생했습니다."),
            new Code(LOCALE_EN, "Payment error."),
            new Code(LOCALE_JA, "課金エラーが発生しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "支付错误。")
        ));
        // ERROR_GEO_RESTRICTION, with its own region text.
        addCodeString(-8471, new CodeBook(
            new Code(LOCALE_KR, "해당 국가에서 재생할 수 없는 컨텐츠입니다."),
            new Code(LOCALE_EN, "Content blocked from requested region."),
            new Code(LOCALE_JA, "この国では再生がブロックされたコンテンツです。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "您所在国家地域不能播放。")
        ));
        // ERROR_PREVIEW_ERROR, with its own preview-failure text.
        addCodeString(-8472, new CodeBook(
            new Code(LOCALE_KR, "미리보기가 실패했습니다."),
            new Code(LOCALE_EN, "Pre-view failed."),
            new Code(LOCALE_JA, "プレビューに失敗しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "前视图失败。")
        ));
        // ERROR_USER_KEY. -4004 and -4082, which also concern the user key, show the generic text
        // instead.
        addCodeString(-8473, new CodeBook(
            new Code(LOCALE_KR, "사용자키 오류가 발생했습니다."),
            new Code(LOCALE_EN, "Invalid user key."),
            new Code(LOCALE_JA, "ユーザー キーのエラーが発生しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "用户密钥发生错误。")
        ));
        // ERROR_CONTENT_NOT_PUBLIC_CHANNEL, with its own not-public text.
        addCodeString(-8474, new CodeBook(
            new Code(LOCALE_KR, "공개 컨텐츠가 아닙니다."),
            new Code(LOCALE_EN, "Not public content."),
            new Code(LOCALE_JA, "非公開コンテンツです。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "无法完成请求：不是公开视频内容。")
        ));
        // ERROR_USED_MEDIA_KEY, with its own key-in-use text.
        addCodeString(-8475, new CodeBook(
            new Code(LOCALE_KR, "미디어키가 사용중 입니다."),
            new Code(LOCALE_EN, "Media key is in use."),
            new Code(LOCALE_JA, "使用中のメディア キーです。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "媒体密钥正在使用。")
        ));
        // ERROR_MAX_REQUEST_SIZE, with its own length-limit text.
        addCodeString(-8476, new CodeBook(
            new Code(LOCALE_KR, "인증 확인 최대 Request 길이를 초과했습니다."),
            new Code(LOCALE_EN, "Media key length exceeded."),
            new Code(LOCALE_JA, "認証確認リクエストの長さ制限を超過しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "签名数据超过密钥长度限制。")
        ));
        // ERROR_DIFFERENT_ES_KEY. Its English text is the same as the -8461 book's, so English
        // users see one message for both codes.
        addCodeString(-8477, new CodeBook(
            new Code(LOCALE_KR, "비정상적인 요청입니다."),
            new Code(LOCALE_EN, "Invalid request."),
            new Code(LOCALE_JA, "キーが異なります。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "不寻常的要求。")
        ));
        // ERROR_ACCESS_DENIED_MEMCACHE_SERVER, with a server-error text.
        addCodeString(-8478, new CodeBook(
            new Code(LOCALE_KR, "서버에 연결할 수 없습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Server error.\nPlease try again."),
            new Code(LOCALE_JA, "サーバーに接続できません。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：服务器错误。\n请稍后重试。")
        ));
        // ERROR_DUPLICATION_BLOCK_MEDIA_KEY, with the duplicate-login stop message. -9479 + 1000
        // and -10479 + 2000 both reach it.
        addCodeString(-8479, new CodeBook(
            new Code(LOCALE_KR, "동일한 아이디로 중복 로그인되어\n재생을 중단합니다."),
            new Code(LOCALE_EN, "Player has been stopped for\nlogging in as the same user ID."),
            new Code(LOCALE_JA, "現在ログインしているIDの新しいログイン情報が確認されたため、\n再生を中断します。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "停止播放：用户重复登录。")
        ));
        // ERROR_NOT_NORMAL_REQUEST_VIDEO_GATEWAY. ERROR_VIDEO_GATEWAY_ABNORMAL_RESPONSE at -8900
        // has different text.
        addCodeString(-8480, new CodeBook(
            new Code(LOCALE_KR, "정상적인 접근 경로가 아닙니다."),
            new Code(LOCALE_EN, "Unauthorized access."),
            new Code(LOCALE_JA, "正しくないアクセスです。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "未授权的访问。")
        ));
        // ERROR_EDGE_RADIS_WRITING, with the same text as the -8482 book.
        addCodeString(-8481, new CodeBook(
            new Code(LOCALE_KR, "서버에 오류가 발생했습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Temporary server error occurred.\nPlease try again later."),
            new Code(LOCALE_JA, "サーバーにエラーが発生しました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：服务器错误。\n请稍后重试。")
        ));
        // ERROR_EDGE_RADIS_READING ends the -84xx run of entries with their own text. -8483 to
        // -8499 fall back to -1000.
        addCodeString(-8482, new CodeBook(
            new Code(LOCALE_KR, "서버에 오류가 발생했습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Temporary server error occurred.\nPlease try again later."),
            new Code(LOCALE_JA, "サーバーにエラーが発生しました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：服务器错误。\n请稍后重试。")
        ));
        // ERROR_CREATE_DIRECTORY. Like most storage codes below, it asks the user to check the
        // save location or SD card.
        addCodeString(-8600, new CodeBook(
            new Code(LOCALE_KR, "파일 쓰기에 실패했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card 확인이 필요합니다."),
            new Code(LOCALE_EN, "Failed to access file.\nPlease check location or SD Card."),
            new Code(LOCALE_JA, "ファイルへのアクセスに失敗しました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "文件夹拒绝访问。\n请检查存储位置以及SD卡。")
        ));
        // ERROR_CREATE_FILE, with the same file-write text as -8600.
        addCodeString(-8601, new CodeBook(
            new Code(LOCALE_KR, "파일 쓰기에 실패했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card 확인이 필요합니다."),
            new Code(LOCALE_EN, "Failed to access file.\nPlease check location or SD Card."),
            new Code(LOCALE_JA, "ファイルへのアクセスに失敗しました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "文件夹拒绝访问。\n请检查存储位置以及SD卡。")
        ));
        // ERROR_SAVE_DATA, with the same file-write text as -8600.
        addCodeString(-8602, new CodeBook(
            new Code(LOCALE_KR, "파일 쓰기에 실패했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card 확인이 필요합니다."),
            new Code(LOCALE_EN, "Failed to access file.\nPlease check location or SD Card."),
            new Code(LOCALE_JA, "ファイルへのアクセスに失敗しました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "文件夹拒绝访问。\n请检查存储位置以及SD卡。")
        ));
        // ERROR_OPEN_DB begins the DB texts, which run through -8607. Their English text is
        // identical.
        addCodeString(-8603, new CodeBook(
            new Code(LOCALE_KR, "DB 열기 오류가 발생했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card 확인이 필요합니다."),
            new Code(LOCALE_EN, "DB error.\nPlease check location or SD Card."),
            new Code(LOCALE_JA, "データベースのエラーが発生しました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "DB出现错误。\n请检查存储位置以及SD卡。")
        ));
        // ERROR_CREATE_TABLE, with the shared English DB text.
        addCodeString(-8604, new CodeBook(
            new Code(LOCALE_KR, "DDB 생성 오류가 발생했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card 확인이 필요합니다."),
            new Code(LOCALE_EN, "DB error.\nPlease check location or SD Card."),
            new Code(LOCALE_JA, "データベースのエラーが発生しました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "DB出现错误。\n请检查存储位置以及SD卡。")
        ));
        // ERROR_SELECT_TABLE, with the shared English DB text.
        addCodeString(-8605, new CodeBook(
            new Code(LOCALE_KR, "DB 읽기 오류가 발생했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card 확인이 필요합니다."),
            new Code(LOCALE_EN, "DB error.\nPlease check location or SD Card."),
            new Code(LOCALE_JA, "データベースのエラーが発生しました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "DB出现错误。\n请检查存储位置以及SD卡。")
        ));
        // ERROR_DELETE_RECORD, with the shared English DB text.
        addCodeString(-8606, new CodeBook(
            new Code(LOCALE_KR, "DB 쓰기 오류가 발생했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card 확인이 필요합니다."),
            new Code(LOCALE_EN, "DB error.\nPlease check location or SD Card."),
            new Code(LOCALE_JA, "データベースのエラーが発生しました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "DB出现错误。\n请检查存储位置以及SD卡。")
        ));
        // ERROR_INSERT_RECORD, with the same Korean write text as -8606.
        addCodeString(-8607, new CodeBook(
            new Code(LOCALE_KR, "DB 쓰기 오류가 발생했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card 확인이 필요합니다."),
            new Code(LOCALE_EN, "DB error.\nPlease check location or SD Card."),
            new Code(LOCALE_JA, "データベースのエラーが発生しました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "DB出现错误。\n请检查存储位置以及SD卡。")
        ));
        // ERROR_OPEN_FILE. It shares its open-failure Korean text with -8610.
        addCodeString(-8608, new CodeBook(
            new Code(LOCALE_KR, "파일 열기에 실패했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card의 확인이 필요합니다."),
            new Code(LOCALE_EN, "Failed to access file.\nPlease check location or SD Card."),
            new Code(LOCALE_JA, "ファイルへのアクセスに失敗しました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "文件夹拒绝访问。\n请检查存储位置以及SD卡。")
        ));
        // ERROR_OUT_OF_MEMORY, the only storage-range code whose text is about memory rather than
        // the save location.
        addCodeString(-8609, new CodeBook(
            new Code(LOCALE_KR, "메모리가 부족합니다.\n사용하지 않는 어플리케이션을 종료후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Insufficient memory.\nPlease try again after closing other apps."),
            new Code(LOCALE_JA, "メモリー容量が不足しています。\n使用しないアプリを終了してから再度試してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "内存不足。\n请关闭其它应用后重试。")
        ));
        // ERROR_READ_FILE, with the same text as -8608.
        addCodeString(-8610, new CodeBook(
            new Code(LOCALE_KR, "파일 열기에 실패했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card의 확인이 필요합니다."),
            new Code(LOCALE_EN, "Failed to access file.\nPlease check location or SD Card."),
            new Code(LOCALE_JA, "ファイルへのアクセスに失敗しました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "文件夹拒绝访问。\n请检查存储位置以及SD卡。")
        ));
        // ERROR_WRITE_FILE, with the same text as -8600.
        addCodeString(-8611, new CodeBook(
            new Code(LOCALE_KR, "파일 쓰기에 실패했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card 확인이 필요합니다."),
            new Code(LOCALE_EN, "Failed to access file.\nPlease check location or SD Card."),
            new Code(LOCALE_JA, "ファイルへのアクセスに失敗しました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "文件夹拒绝访问。\n请检查存储位置以及SD卡。")
        ));
        // ERROR_PARAM_VALUE. Many content-information codes from here to -8802 share this
        // checking-content text.
        addCodeString(-8613, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。")
        ));
        // ERROR_NOT_LOAD, with the shared content-information text.
        addCodeString(-8614, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。")
        ));
        // ERROR_CANCEL_DOWNLOAD. Its English text matches the -1000 fallback, so for English users
        // a cancelled download reads like an unknown code.
        addCodeString(-8615, new CodeBook(
            new Code(LOCALE_KR, "일시적인 오류가 발생하였습니다. 잠시 후 다시 시도해 주세요."),
            new Code(LOCALE_EN, "A temporary error has occurred. Please try again in a little while."),
            new Code(LOCALE_JA, "一時的なエラーが起きました。しばらくしてから再度お試しください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "临时出错。\n请稍后重试一下。")
        ));
        // ERROR_GET_CONTENTS_LENGTH. The skipped -8616 has no book and gives the -1000 text.
        addCodeString(-8617, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。")
        ));
        // ERROR_GET_ENCODE_LEVEL, with the shared content-information text.
        addCodeString(-8618, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。")
        ));
        // ERROR_GET_MEDIA_URL, with its own missing-content text.
        addCodeString(-8619, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠가 존재하지 않습니다."),
            new Code(LOCALE_EN, "Cannot find content."),
            new Code(LOCALE_JA, "存在しないコンテンツです。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "内容不存在。")
        ));
        // ERROR_NOT_FOUND_DATA. Its text asks only about the save location and leaves out the SD
        // card.
        addCodeString(-8620, new CodeBook(
            new Code(LOCALE_KR, "파일 접근에 실패했습니다.\n설정에서 저장소 위치를 확인해 주세요."),
            new Code(LOCALE_EN, "Failed to access file.\nPlease check location."),
            new Code(LOCALE_JA, "ファイルへのアクセスに失敗しました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "文件夹拒绝访问。\n请检查存储位置。")
        ));
        // ERROR_NOT_FOUND_ID, with the shared content-information text.
        addCodeString(-8621, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。")
        ));
        // ERROR_DECODE_HEADER. It adds a try-again line to the content-information text.
        addCodeString(-8622, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Error occurred while checking content information.\nPlease try again later."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。\n请稍后重试一下。")
        ));
        // ERROR_STORAGE_FULL. Through remapping it also answers -9623 and -10623.
        addCodeString(-8623, new CodeBook(
            new Code(LOCALE_KR, "저장공간이 부족합니다.\n저장공간을 확보 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Insufficient memory.\nPlease try again after closing other apps."),
            new Code(LOCALE_JA, "空き容量が不足しています。\n容量を確保してから再度試してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "存储空间不足。\n请尝试整理存储空间后重试。")
        ));
        // ERROR_NOT_FOUND_SNAPSHOT_FILENAME, with the shared content-information text.
        addCodeString(-8626, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。")
        ));
        // ERROR_NOT_FOUND_THUMBNAIL_FILENAME, with the shared content-information text.
        addCodeString(-8627, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。")
        ));
        // ERROR_UPDATE_RECORD is registered after -8627, but the map is keyed by value, so this
        // order does not affect lookups.
        addCodeString(-8624, new CodeBook(
            new Code(LOCALE_KR, "DB 쓰기 오류가 발생했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card 확인이 필요합니다."),
            new Code(LOCALE_EN, "DB error.\nPlease check location or SD Card."),
            new Code(LOCALE_JA, "データベースのエラーが発生しました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "DB出现错误。\n请检查存储位置以及SD卡。")
        ));
        // ERROR_NOT_FOUND_RECORD, with a DB text.
        addCodeString(-8628, new CodeBook(
            new Code(LOCALE_KR, "DB 오류가 발생했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card 확인이 필요합니다."),
            new Code(LOCALE_EN, "DB error.\nPlease check location or SD Card."),
            new Code(LOCALE_JA, "データベースエラーが起きました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "DB出现错误。\n请检查存储位置以及SD卡。")
        ));
        // ERROR_NOT_DOWNLOAD_COMPLETE_ALL. -8645 is the related entry that also mentions resuming
        // the download.
        addCodeString(-8629, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 다운로드가 완료되지 않았습니다."),
            new Code(LOCALE_EN, "Incomplete download."),
            new Code(LOCALE_JA, "コンテンツのダウンロードが完了していません。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "视频内容下载未完成。")
        ));
        // ERROR_NOT_DOWNLOAD_TYPE. Its meaning is close to -8650, but the two are separate books.
        addCodeString(-8630, new CodeBook(
            new Code(LOCALE_KR, "다운로드 받으실 수 없는 컨텐츠입니다."),
            new Code(LOCALE_EN, "Content not downloadable."),
            new Code(LOCALE_JA, "ダウンロードできないコンテンツです。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "不让下载的视频。")
        ));
        // ERROR_ALREADY_DOWNLOADING, with its in-progress text.
        addCodeString(-8631, new CodeBook(
            new Code(LOCALE_KR, "이미 다운로드 중입니다."),
            new Code(LOCALE_EN, "Downloading in progress."),
            new Code(LOCALE_JA, "既にダウンロード中です。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "已经下载中，请稍等。")
        ));
        // ERROR_DECRYPT_CONTENT_INFO_LINK, with the shared content-information text.
        addCodeString(-8632, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。")
        ));
        // ERROR_PARSE_CONTENT_INFO_LINK, with the shared content-information text.
        addCodeString(-8633, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。")
        ));
        // ERROR_DECRYPT_COMPANY_AUTH_INFO begins the authentication-information text. The later
        // auth and DRM codes repeat it, from -8635 to -8682.
        addCodeString(-8634, new CodeBook(
            new Code(LOCALE_KR, "인증 정보 확인 과정에서 오류가 발생하였습니다.\n컨텐츠 제공업체 홈페이지 관리자에게 문의해주세요."),
            new Code(LOCALE_EN, "Error occurred while checking authentication information.\nPlease apply to content provider."),
            new Code(LOCALE_JA, "認証情報確認中にエラーが発生しました。\nコンテンツ提供会社へお問い合わせください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：在检查认证处理过程中发生临时错误。\n请与内容提供商联系一下。")
        ));
        // ERROR_PARSE_COMPANY_AUTH_INFO, with the shared authentication text.
        addCodeString(-8635, new CodeBook(
            new Code(LOCALE_KR, "인증 정보 확인 과정에서 오류가 발생하였습니다.\n컨텐츠 제공업체 홈페이지 관리자에게 문의해주세요."),
            new Code(LOCALE_EN, "Error occurred while checking authentication information.\nPlease apply to content provider."),
            new Code(LOCALE_JA, "認証情報確認中にエラーが発生しました。\nコンテンツ提供会社へお問い合わせください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：在检查认证处理过程中发生临时错误。\n请与内容提供商联系一下。")
        ));
        // ERROR_NOT_VAILD_COMPANY_AUTH_INFO, with the shared authentication text.
        addCodeString(-8636, new CodeBook(
            new Code(LOCALE_KR, "인증 정보 확인 과정에서 오류가 발생하였습니다.\n컨텐츠 제공업체 홈페이지 관리자에게 문의해주세요."),
            new Code(LOCALE_EN, "Error occurred while checking authentication information.\nPlease apply to content provider."),
            new Code(LOCALE_JA, "認証情報確認中にエラーが発生しました。\nコンテンツ提供会社へお問い合わせください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：在检查认证处理过程中发生临时错误。\n请与内容提供商联系一下。")
        ));
        // ERROR_NO_USE_CONTENT_URL, with the shared authentication text.
        addCodeString(-8637, new CodeBook(
            new Code(LOCALE_KR, "인증 정보 확인 과정에서 오류가 발생하였습니다.\n컨텐츠 제공업체 홈페이지 관리자에게 문의해주세요."),
            new Code(LOCALE_EN, "Error occurred while checking authentication information.\nPlease apply to content provider."),
            new Code(LOCALE_JA, "認証情報確認中にエラーが発生しました。\nコンテンツ提供会社へお問い合わせください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：在检查认证处理过程中发生临时错误。\n请与内容提供商联系一下。")
        ));
        // ERROR_NOT_EXIST_DOWNLOADED_CONTENTS. -8639 to -8642 are neither declared nor registered.
        addCodeString(-8638, new CodeBook(
            new Code(LOCALE_KR, "다운로드 된 컨텐츠가 존재하지 않습니다.\n먼저 다운로드를 받으신 후 컨텐츠를 재생해주시기 바랍니다."),
            new Code(LOCALE_EN, "Downloaded content does not exist.\nPlease try again after downloading."),
            new Code(LOCALE_JA, "コンテンツがダウンロードされていません。\nコンテンツをダウンロードしてから再生してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "文件库里面没有下载内容。\n先把内容下载后播放。")
        ));
        // The message is a format template. getErrorString returns it with %s still in place, so
        // the caller must format it with a string argument. All four translations keep the same
        // single %s, so one format call works whatever the language.
        addCodeString(-8643, new CodeBook(
            new Code(LOCALE_KR, "재생 유효기간(%s)이 지났습니다."),
            new Code(LOCALE_EN, "Time expired (%s)"),
            new Code(LOCALE_JA, "再生期限(%s)が過ぎました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "播放有效期间已过期(%s)。")
        ));
        // This template uses %d, so the caller must pass an integer; a non-integer argument makes
        // String.format throw IllegalFormatConversionException. Any new translation has to keep
        // exactly one %d.
        addCodeString(-8644, new CodeBook(
            new Code(LOCALE_KR, "재생 유효 회수(%d회)를 모두 소진했습니다.\n삭제 후 다시 다운로드 해 주세요."),
            new Code(LOCALE_EN, "Expired(%d).\nPlease download again after deleting the file."),
            new Code(LOCALE_JA, "再生回数(%d回)が過ぎました。\nコンテンツを削除して再度ダウンロードしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "播放有效数次已过(%d次)。\n删除后重新再下载。")
        ));
        // ERROR_REQUEST_CONTENT_URL, with the incomplete-download text that suggests resuming.
        addCodeString(-8645, new CodeBook(
            new Code(LOCALE_KR, "다운로드가 완료되지 않은 파일입니다.\n컨텐츠 제공 페이지에서 다시 다운로드 시 이어받기가 가능합니다."),
            new Code(LOCALE_EN, "Download is not completed.\nYou can download the rest from the content service page."),
            new Code(LOCALE_JA, "ダウンロードが完了していません。\nコンテンツ提供ページにてレジューム ダウンロードができます。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "下载没完成。\n在内容提供商的页面可以继续下载。")
        ));
        // ERROR_NOT_VAILD_CONTENTS_INFO, with a file-access text.
        addCodeString(-8646, new CodeBook(
            new Code(LOCALE_KR, "파일 접근에 실패했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card 확인이 필요합니다."),
            new Code(LOCALE_EN, "File access failed.\nPlease check location or SD Card."),
            new Code(LOCALE_JA, "ファイルへのアクセスに失敗しました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "文件夹拒绝访问。\n请检查存储位置以及SD卡。")
        ));
        // ERROR_CREATE_NO_MEDIA_FILE, with a file-access text.
        addCodeString(-8647, new CodeBook(
            new Code(LOCALE_KR, "파일 쓰기에 실패했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card 확인이 필요합니다."),
            new Code(LOCALE_EN, "File access failed.\nPlease check location or SD Card."),
            new Code(LOCALE_JA, "ファイルへのアクセスに失敗しました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "文件夹拒绝访问。\n请检查存储位置以及SD卡。")
        ));
        // ERROR_DECRYPT. The skipped -8648 has no book and gives the -1000 text.
        addCodeString(-8649, new CodeBook(
            new Code(LOCALE_KR, "서버에 오류가 발생했습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "File access failed.\nPlease check location"),
            new Code(LOCALE_JA, "ファイルへのアクセスに失敗しました。\n設定画面にて保存場所を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：服务器错误。\n请稍后重试。")
        ));
        // ERROR_NOT_ALLOW_DOWNLOAD, with its own not-downloadable text.
        addCodeString(-8650, new CodeBook(
            new Code(LOCALE_KR, "다운로드 받으실 수 없는 컨텐츠입니다."),
            new Code(LOCALE_EN, "Does not allow its content to download."),
            new Code(LOCALE_JA, "このコンテンツはダウンロードできません。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "不让下载的内容。")
        ));
        // ERROR_EMPTY_COMPANY_AUTH_INFO, with the shared authentication text.
        addCodeString(-8651, new CodeBook(
            new Code(LOCALE_KR, "인증 정보 확인 과정에서 오류가 발생하였습니다.\n컨텐츠 제공업체 홈페이지 관리자에게 문의해주세요."),
            new Code(LOCALE_EN, "Error occurred while checking authentication information.\nPlease apply to content provider."),
            new Code(LOCALE_JA, "認証情報確認中にエラーが発生しました。\nコンテンツ提供会社へお問い合わせください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：在检查认证处理过程中发生临时错误。\n请与内容提供商联系一下。")
        ));
        // ERROR_EMPTY_CONTENT_INFO, with the content-information text plus a try-again line.
        addCodeString(-8652, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Error occurred while checking content information.\nPlease try again later."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。\n请稍后重试一下。")
        ));
        // ERROR_NOT_FOUND_DOMAIN, with the same text as -8652.
        addCodeString(-8653, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Error occurred while checking content information.\nPlease try again later."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。\n请稍后重试一下。")
        ));
        // ERROR_NOT_RECEIVE_DOMAIN, with the same text as -8652.
        addCodeString(-8654, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Error occurred while checking content information.\nPlease try again later."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。\n请稍后重试一下。")
        ));
        // ERROR_ABNORMAL_DRM_INFO, with the shared authentication text. A DRM callback code such
        // as -9655 also reaches it, since -9655 + 1000 = -8655.
        addCodeString(-8655, new CodeBook(
            new Code(LOCALE_KR, "인증 정보 확인 과정에서 오류가 발생하였습니다.\n컨텐츠 제공업체 홈페이지 관리자에게 문의해주세요."),
            new Code(LOCALE_EN, "Error occurred while checking authentication information.\nPlease apply to content provider."),
            new Code(LOCALE_JA, "認証情報確認中にエラーが発生しました。\nコンテンツ提供会社へお問い合わせください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：在检查认证处理过程中发生临时错误。\n请与内容提供商联系一下。")
        ));
        // ERROR_ABNORMAL_DRM_COMPLETE, with the shared authentication text.
        addCodeString(-8656, new CodeBook(
            new Code(LOCALE_KR, "인증 정보 확인 과정에서 오류가 발생하였습니다.\n컨텐츠 제공업체 홈페이지 관리자에게 문의해주세요."),
            new Code(LOCALE_EN, "Error occurred while checking authentication information.\nPlease apply to content provider."),
            new Code(LOCALE_JA, "認証情報確認中にエラーが発生しました。\nコンテンツ提供会社へお問い合わせください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：在检查认证处理过程中发生临时错误。\n请与内容提供商联系一下。")
        ));
        // ERROR_ABNORMAL_DRM_PLAY, with the shared authentication text.
        addCodeString(-8657, new CodeBook(
            new Code(LOCALE_KR, "인증 정보 확인 과정에서 오류가 발생하였습니다.\n컨텐츠 제공업체 홈페이지 관리자에게 문의해주세요."),
            new Code(LOCALE_EN, "Error occurred while checking authentication information.\nPlease apply to content provider."),
            new Code(LOCALE_JA, "認証情報確認中にエラーが発生しました。\nコンテンツ提供会社へお問い合わせください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：在检查认证处理过程中发生临时错误。\n请与内容提供商联系一下。")
        ));
        // ERROR_FORCE_EXPIRED, with the content-restricted text that the -8674 book repeats.
        addCodeString(-8658, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 사용이 제한되었습니다."),
            new Code(LOCALE_EN, "Content viewing restricted."),
            new Code(LOCALE_JA, "コンテンツの使用が制限されました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "视频内容使用限制。")
        ));
        // ERROR_NOT_RECEIVE_ENC_DATA, with the shared authentication text.
        addCodeString(-8659, new CodeBook(
            new Code(LOCALE_KR, "인증 정보 확인 과정에서 오류가 발생하였습니다.\n컨텐츠 제공업체 홈페이지 관리자에게 문의해주세요."),
            new Code(LOCALE_EN, "Error occurred while checking authentication information.\nPlease apply to content provider."),
            new Code(LOCALE_JA, "認証情報確認中にエラーが発生しました。\nコンテンツ提供会社へお問い合わせください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：在检查认证处理过程中发生临时错误。\n请与内容提供商联系一下。")
        ));
        // ERROR_NOT_FOUND_MOBILE_LOGO_FILENAME, with the same text as -8652.
        addCodeString(-8660, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Error occurred while checking content information.\nPlease try again later."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。\n请稍后重试一下。")
        ));
        // ERROR_CANNOT_CALL_API, with its own text.
        addCodeString(-8661, new CodeBook(
            new Code(LOCALE_KR, "API를 호출할 수 없습니다.(내부 객체를 종료하는 시점)"),
            new Code(LOCALE_EN, "Cannot call API(terminating inner object)"),
            new Code(LOCALE_JA, "APIを呼び出すことができません。(内部オブジェクトを終了する時点)"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "无法调用API。")
        ));
        // ERROR_NOT_FOUND_THUMBNAIL_URL, with the shared content-information text.
        addCodeString(-8662, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。")
        ));
        // ERROR_ALTER_TABLE, with a DB write text.
        addCodeString(-8663, new CodeBook(
            new Code(LOCALE_KR, "DB 쓰기 오류가 발생했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card의 확인이 필요합니다."),
            new Code(LOCALE_EN, "DB error.\nPlease check location or SD Card."),
            new Code(LOCALE_JA, "DB記録にエラーが発生しました。\n設定メニューから保存場所を確認するか、\nSD Cardの容量確認を行ってください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "DB出现错误。\n请检查存储位置以及SD卡。")
        ));
        // ERROR_DIFFERENT_TIME, with the system-time text.
        addCodeString(-8664, new CodeBook(
            new Code(LOCALE_KR, "시스템시간이 정확하지 않습니다.\n시간설정을 확인하세요."),
            new Code(LOCALE_EN, "System time incorrect.\nPlease check time set up."),
            new Code(LOCALE_JA, "システムの時間設定が正しくありません。\n時間設定を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "系统时间不正确。\n请检查时间设定。")
        ));
        // ERROR_EMPTY_POSTER_UPLOAD_FILE_INFO, with the same English text as -8666.
        addCodeString(-8665, new CodeBook(
            new Code(LOCALE_KR, "서버 오류가 발생했습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Error occurred while checking content information.\nPlease try again later."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが起きました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：服务器错误。\n请稍后重试。")
        ));
        // ERROR_PARSE_POSTER_UPLOAD_FILE_INFO, with the same text as -8665.
        addCodeString(-8666, new CodeBook(
            new Code(LOCALE_KR, "서버 오류가 발생했습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Error occurred while checking content information.\nPlease try again later."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが起きました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：服务器错误。\n请稍后重试。")
        ));
        // ERROR_NOT_FOUND_POSTER_URL. Its Chinese text is shorter than those of the poster entries
        // around it.
        addCodeString(-8667, new CodeBook(
            new Code(LOCALE_KR, "업로드할 포스터 url이 없습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information.\nPlease try again later."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "检查内容信息出错。")
        ));
        // ERROR_GET_MEDIA_ID, with the same text as the -8669 and -8670 books.
        addCodeString(-8668, new CodeBook(
            new Code(LOCALE_KR, "서버 오류가 발생했습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Error occurred while checking content information.\nPlease try again later."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：服务器错误。\n请稍后重试。")
        ));
        // ERROR_NOT_FOUND_SUBTITLE_FILENAME, with the server-error text.
        addCodeString(-8669, new CodeBook(
            new Code(LOCALE_KR, "서버 오류가 발생했습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Error occurred while checking content information.\nPlease try again later."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：服务器错误。\n请稍后重试。")
        ));
        // ERROR_EMPTY_PLAY_CALLBACK_INFO begins the play-callback entries. Play callback codes
        // such as -10670 reach it through the -10xxx remapping.
        addCodeString(-8670, new CodeBook(
            new Code(LOCALE_KR, "서버 오류가 발생했습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Error occurred while checking content information.\nPlease try again later."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：服务器错误。\n请稍后重试。")
        ));
        // ERROR_DECRYPT_PLAY_CALLBACK_INFO, with the same text as -8672.
        addCodeString(-8671, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보가 정확하지 않습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information.\nPlease try again later."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "内容信息不正确。")
        ));
        // ERROR_PARSE_PLAY_CALLBACK_INFO, with the same text as -8671.
        addCodeString(-8672, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보가 정확하지 않습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information.\nPlease try again later."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "内容信息不正确。")
        ));
        // ERROR_ABNORMAL_PLAY_CALLBACK_INFO, with the server-error text.
        addCodeString(-8673, new CodeBook(
            new Code(LOCALE_KR, "서버 오류가 발생했습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Error occurred while checking content information.\nPlease try again later."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：服务器错误。\n请稍后重试。")
        ));
        // ERROR_PLAY_CALLBACK_EXPIRED, with the same content-restricted text as -8658. -10674 +
        // 2000 = -8674 also lands here.
        addCodeString(-8674, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 사용이 제한되었습니다."),
            new Code(LOCALE_EN, "Content viewing restricted."),
            new Code(LOCALE_JA, "コンテンツの使用が制限されました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "视频内容使用限制。")
        ));
        // ERROR_ABNORMAL_PLAY_CALLBACK_INFO_PLAY, with the server-error text.
        addCodeString(-8675, new CodeBook(
            new Code(LOCALE_KR, "서버 오류가 발생했습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Error occurred while checking content information.\nPlease try again later."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：服务器错误。\n请稍后重试。")
        ));
        // ERROR_ABNORMAL_UPLOAD_POSTER_INFO. The next declared codes, -8677 and -8678, have no
        // book.
        addCodeString(-8676, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが起きました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "检查内容信息过程中发生错误。")
        ));
        // ERROR_ENCRYPT_KEY, with the shared authentication text.
        addCodeString(-8679, new CodeBook(
            new Code(LOCALE_KR, "인증 정보 확인 과정에서 오류가 발생하였습니다.\n컨텐츠 제공업체 홈페이지 관리자에게 문의해주세요."),
            new Code(LOCALE_EN, "Error occurred while checking authentication information.\nPlease apply to content provider."),
            new Code(LOCALE_JA, "認証情報確認中にエラーが発生しました。\nコンテンツ提供会社へお問い合わせください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：在检查认证处理过程中发生临时错误。\n请与内容提供商联系一下。")
        ));
        // ERROR_FORCE_DELETE, with the text saying the downloaded file will be deleted.
        addCodeString(-8680, new CodeBook(
            new Code(LOCALE_KR, "사용하실 수 없는 컨텐츠이므로 다운로드된 파일을 삭제합니다."),
            new Code(LOCALE_EN, "Unusable content. Downloaded file will be deleted."),
            new Code(LOCALE_JA, "視聴できないコンテンツのため、ダウンロードしたファイルを削除します。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "视频内容使用限制，删掉下载的内容。")
        ));
        // ERROR_DIFFERENT_EXPIRE_RESET, with the shared authentication text.
        addCodeString(-8681, new CodeBook(
            new Code(LOCALE_KR, "인증 정보 확인 과정에서 오류가 발생하였습니다.\n컨텐츠 제공업체 홈페이지 관리자에게 문의해주세요."),
            new Code(LOCALE_EN, "Error occurred while checking authentication information.\nPlease apply to content provider."),
            new Code(LOCALE_JA, "認証情報確認中にエラーが発生しました。\nコンテンツ提供会社へお問い合わせください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：在检查认证处理过程中发生临时错误。\n请与内容提供商联系一下。")
        ));
        // ERROR_NOT_FOUND_DRM_KIND, the last entry with the shared authentication text.
        addCodeString(-8682, new CodeBook(
            new Code(LOCALE_KR, "인증 정보 확인 과정에서 오류가 발생하였습니다.\n컨텐츠 제공업체 홈페이지 관리자에게 문의해주세요."),
            new Code(LOCALE_EN, "Error occurred while checking authentication information.\nPlease apply to content provider."),
            new Code(LOCALE_JA, "認証情報確認中にエラーが発生しました。\nコンテンツ提供会社へお問い合わせください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：在检查认证处理过程中发生临时错误。\n请与内容提供商联系一下。")
        ));
        // This template takes a single %s in every language, like -8643. The caller formats it
        // after getErrorString returns.
        addCodeString(-8683, new CodeBook(
            new Code(LOCALE_KR, "재생 유효 시간(%s)을 모두 소진했습니다.\n삭제 후 다시 다운로드 해 주세요."),
            new Code(LOCALE_EN, "Expired(%s).\nPlease download again after deleting the file."),
            new Code(LOCALE_JA, "再生時間(%s)が過ぎました。\nコンテンツを削除して再度ダウンロードしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "播放有效时间已过期(%s)。\n删除后重新再下载。")
        ));
        // ERROR_PLAY_CALLBACK_EXPIRATION_PLAY_TIME. It has no placeholder, unlike the -8683
        // template just before it.
        addCodeString(-8686, new CodeBook(
            new Code(LOCALE_KR, "허용된 재생 시간이 초과되어 재생을 종료합니다."),
            new Code(LOCALE_EN, "Playback is being stopped due to expired time."),
            new Code(LOCALE_JA, "許容された再生時間が切れており、再生を終了します。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "超过播放许可时间，关掉播放器。")
        ));
        // ERROR_CHECK_EXPIRATION_DATE, with the text asking for a network connection.
        addCodeString(-8687, new CodeBook(
            new Code(LOCALE_KR, "재생 유효 시간 체크가 필요합니다.\n네트워크 연결하여 재생해주세요."),
            new Code(LOCALE_EN, "Unable to check expiration information.\nInternet connection is required to keep playing video."),
            new Code(LOCALE_JA, "有効期限の確認が取れませんでした。\nネットワークに接続してから再生してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "需要检查播放限制。\n请网络连接后再开始播放。")
        ));
        // ERROR_NOT_FOUND_COMMON_INFO, with the shared content-information text.
        addCodeString(-8800, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。")
        ));
        // ERROR_NOT_FOUND_ITEM_IN_PLAYLIST. Its Chinese text ends with two full stops, unlike
        // -8800 and -8802.
        addCodeString(-8801, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。。")
        ));
        // ERROR_EMPTY_PLAYLIST_INFO, with the shared content-information text.
        addCodeString(-8802, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다."),
            new Code(LOCALE_EN, "Error occurred while checking content information."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。")
        ));
        // ERROR_INTRO_CANNOT_DOWNLOAD, with its own intro-download text.
        addCodeString(-8803, new CodeBook(
            new Code(LOCALE_KR, "인트로 영상은 다운로드 하실 수 없습니다."),
            new Code(LOCALE_EN, "Intro content is not available for download."),
            new Code(LOCALE_JA, "イントロ動画はダウンロードできません。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "简介内容不可下载。")
        ));
        // ERROR_DUPLICATION_NETWORK_ERR, with the unstable-connection text.
        addCodeString(-8804, new CodeBook(
            new Code(LOCALE_KR, "네트워크 상태 불안정으로 서버와의 통신이 정상 연결되지 못했습니다. 네트워크 상태를 확인 후 다시 재생 시도해 주세요."),
            new Code(LOCALE_EN, "Cannot connect to server due to unstable internet connection. Please try again after checking your network status."),
            new Code(LOCALE_JA, "ネットワーク環境の不安定のためサーバーとの通信が正常に行われていません。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：与服务器连接不稳定。\n请检查您的网络后重试。")
        ));
        // This entry also answers -9899 and -10899 through the remapping in getErrorString.
        addCodeString(-8899, new CodeBook(
            new Code(LOCALE_KR, "서버에 연결할 수 없습니다.\n네트워크를 확인 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Cannot connect to server.\nPlease try again after checking network status."),
            new Code(LOCALE_JA, "サーバーに接続できません。\nインターネット接続状況を確認してください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "连接失败：无法连接到服务器，\n请检查您的网络后重试。")
        ));
        // This is the highest -8xxx entry. It also answers -9900 and -10900. Codes such as -8901
        // to -8999, or their -9xxx and -10xxx forms, fall back to -1000.
        addCodeString(-8900, new CodeBook(
            new Code(LOCALE_KR, "컨텐츠 정보 확인 과정에서 오류가 발생하였습니다.\n잠시 후 재시도 해 주세요."),
            new Code(LOCALE_EN, "Error occurred while checking content information.\nPlease try again later."),
            new Code(LOCALE_JA, "コンテンツ情報確認中にエラーが発生しました。\nしばらくしてから再度アクセスしてください。"),
            new Code(LOCALE_SIMPLIFIED_CHINESE, "验证失败：检查内容信息过程中发生错误。\n请稍后重试一下。")
        ));
    }

    /**
     * Only the first context is stored. Context arguments on later calls are ignored, even if they
     * differ. synchronized keeps two threads from building separate instances.
     */
    public static synchronized ErrorCodes getInstance(Context context) {
        // The first call builds every CodeBook. Later calls skip straight to the return.
        if (mInstance == null) {
            mInstance = new ErrorCodes(context);
        }
        return mInstance;
    }

    /**
     * This returns a message for any int; it never throws for an unknown code, and it returns null
     * only if -1000 is absent. Templates such as -8643, -8644 and -8683 come back unformatted.
     */
    public String getErrorString(int errorCode) {
        String errorString = null;
        // This reads only the language part of the configured locale. For example, a device set to
        // ko_KR yields "ko" and gets the Korean entry.
        String language = mContext.getResources().getConfiguration().locale.getLanguage();

        // Logs the language code at debug level on every lookup, before any remapping.
        Log.d("ErrorCodes", "Locale:" + language);
        CodeBook codeBook = null;
        // Integer division truncates toward zero. For example, -9467 / 1000 = -9 and -10467 / 1000
        // = -10, while -8467 / 1000 = -8 and -999 / 1000 = 0. Only the -9 and -10 results change
        // the code below.
        int where = errorCode/1000;

        // map -9xxx and -10xxx codes onto the matching -8xxx code
        if (where == -9)
            errorCode += 1000;
        else if (where == -10)
            errorCode += 2000;

        // After remapping, -9467 + 1000 = -8467 and -10467 + 2000 = -8467, so both share -8467's
        // text. A code with no entry, such as 0, a positive value or -11000, uses the -1000 book
        // instead.
        if (mCodeBooks.containsKey(errorCode))
            codeBook = mCodeBooks.get(errorCode);
        else
            codeBook = mCodeBooks.get(-1000);

        // codeBook is non-null here only because -1000 is registered. getCodeString then picks the
        // device language, or English when that language has no entry.
        return codeBook.getCodeString(language);
    }
}
