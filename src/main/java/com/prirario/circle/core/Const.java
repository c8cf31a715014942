/*
 * Gathers shared constants: placeholder tokens, location limits, sync-age thresholds, environment
 * endpoints, a header name, the signature read error code, cache paths and credential storage
 * keys.
 */
package com.prirario.circle.core;

/**
 * Constants
 */
public interface Const {
    String BASE_DATA_DIR_TOKEN = "baseDataDir";
    /**
     * Wraps the token in braces, giving "{baseDataDir}"; the other RESOLVE constants follow the
     * same pattern.
     */
    String BASE_DATA_DIR_RESOLVE = "{" + BASE_DATA_DIR_TOKEN + "}";
    String BASE_URL_TOKEN = "baseUrl";
    String BASE_URL_RESOLVE = "{" + BASE_URL_TOKEN + "}";
    String BASE_REST_URL_TOKEN = "baseRestUrl";
    String BASE_REST_URL_RESOLVE = "{" + BASE_REST_URL_TOKEN + "}";

    int LOCATION_MIN_PRECISION_IN_METERS = 100;
    int LOCATION_FETCH_MAX_DURATION_IN_SECONDS = 5;

    /**
     * The warning threshold sits below the error threshold, 15 days against 20.
     */
    long DAYS_WITHOUT_SYNC_WARNING = 15;
    long DAYS_WITHOUT_SYNC_ERROR = 20;

    // Environment URLs
    String BASE_URL_PROD = "https://prod.service.example/circle_check/v1";
    String BASE_URL_DEV = "https://dev.service.example/circle_check/v1";
    String BASE_URL_QA = "https://qa.service.example/circle_check/v1";

    /**
     * The REST base URLs are kept apart from the BASE_URL_* endpoints above.
     */
    String BASE_REST_URL = "https://api.service.example/v1";
    String BASE_REST_URL_DEV = "https://dev.service.example/v1";

    String HTTP_HEADER_COOKIE = "Cookie";

    int RECENT_TRUCKS_EXPIRATION_IN_DAYS = 15;

    int SIGNATURE_IMAGE_READ_ERROR_CODE = 80001;
    String SIGNATURE_IMAGE_READ_ERROR_DATE = "signatureImage.readError.date";

    String CACHE_EMAIL_LIST_PATH = "email_list";
    String CACHE_EMAIL_LIST_FILE_NAME = "cache.json";

    String STORAGE_KEY_LOGIN_USER_ID = "login.userId";
    String STORAGE_KEY_LOGIN_EMAIL = "login.email";
    String STORAGE_KEY_LOGIN_PASSWORD = "login.password";
}
