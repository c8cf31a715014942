/*
 * Maps each piece of user-facing text to a dotted lookup key, through an enum that implements the
 * circumflex LocalizedStringKey contract. Every enum constant is built from the same-named string
 * in the nested Keys interface, stores it in its key field and returns it from key(), so
 * DASHBOARD_TITLE.key() yields "dashboard.title". The enum gives callers a typed, closed set of
 * keys, while Keys exposes the same strings as compile-time constants for places that need a plain
 * String. Nothing changes after class initialization, and no call order is required.
 */
package com.prirario.circle.core;

import com.dralanor.circumflex.LocalizedStringKey;

/**
 * Constants are listed in alphabetical order of their names, which in places differs from the
 * order in Keys (DEFECT_ entries come before DEFECTS_ here but after them in Keys). That is
 * harmless because each constant refers to its key by name. ordinal() and values() follow this
 * declaration order, so inserting a constant in the middle shifts the ordinal of every constant
 * after it.
 */
public enum LocalizedString implements LocalizedStringKey {
    /**
     * Keys.DASHBOARD_ACTIVE_REPORT is a constant variable of another type, so the compiler inlines
     * the literal "dashboard.active.report" here and the key is fixed at compile time rather than
     * read during class initialization. Adding a new text means adding a field to Keys and a
     * constant here that passes it.
     */
    DASHBOARD_ACTIVE_REPORT(Keys.DASHBOARD_ACTIVE_REPORT),
    DASHBOARD_EXPIRATION_HOURS(Keys.DASHBOARD_EXPIRATION_HOURS),
    DASHBOARD_EXPIRATION_MINUTES(Keys.DASHBOARD_EXPIRATION_MINUTES),
    DASHBOARD_HEADER_EXPIRED(Keys.DASHBOARD_HEADER_EXPIRED),
    DASHBOARD_HEADER_ILLEGAL(Keys.DASHBOARD_HEADER_ILLEGAL),
    DASHBOARD_HEADER_MAINTENANCE_REQUIRED(Keys.DASHBOARD_HEADER_MAINTENANCE_REQUIRED),
    DASHBOARD_HEADER_NEW_REPORT_REQUIRED(Keys.DASHBOARD_HEADER_NEW_REPORT_REQUIRED),
    DASHBOARD_HEADER_SIGNATURE_REQUIRED(Keys.DASHBOARD_HEADER_SIGNATURE_REQUIRED),
    DASHBOARD_LOGOUT(Keys.DASHBOARD_LOGOUT),
    DASHBOARD_LOGOUT_ALERT_ACTION(Keys.DASHBOARD_LOGOUT_ALERT_ACTION),
    DASHBOARD_LOGOUT_ALERT_MESSAGE(Keys.DASHBOARD_LOGOUT_ALERT_MESSAGE),
    DASHBOARD_LOGOUT_ALERT_TITLE(Keys.DASHBOARD_LOGOUT_ALERT_TITLE),
    DASHBOARD_NEW_REPORT(Keys.DASHBOARD_NEW_REPORT),
    /**
     * The constant name and its key both use the spelling "actif" ("dashboard.no.actif.report").
     * key() returns the string exactly, so what is looked up depends on that string and not on the
     * constant's name; renaming the constant alone leaves the key unchanged.
     */
    DASHBOARD_NO_ACTIF_REPORT(Keys.DASHBOARD_NO_ACTIF_REPORT),
    DASHBOARD_NO_EMPLOYEE_SELECTED(Keys.DASHBOARD_NO_EMPLOYEE_SELECTED),
    DASHBOARD_NO_RECENT_REPORT(Keys.DASHBOARD_NO_RECENT_REPORT),
    DASHBOARD_RECENT_REPORT(Keys.DASHBOARD_RECENT_REPORT),
    DASHBOARD_REMINDER(Keys.DASHBOARD_REMINDER),
    DASHBOARD_REMINDER_TIME(Keys.DASHBOARD_REMINDER_TIME),
    DASHBOARD_REPORT_EXPIRED(Keys.DASHBOARD_REPORT_EXPIRED),
    DASHBOARD_REPORT_MAINTENANCE_REQUIRED(Keys.DASHBOARD_REPORT_MAINTENANCE_REQUIRED),
    DASHBOARD_REPORT_NOT_ALLOWED_TO_SIGN(Keys.DASHBOARD_REPORT_NOT_ALLOWED_TO_SIGN),
    DASHBOARD_REPORT_SIGN_BY(Keys.DASHBOARD_REPORT_SIGN_BY),
    DASHBOARD_REPORT_SIGNATURE_REQUIRED(Keys.DASHBOARD_REPORT_SIGNATURE_REQUIRED),
    DASHBOARD_REPORT_VALID(Keys.DASHBOARD_REPORT_VALID),
    DASHBOARD_SEND_REPORTS(Keys.DASHBOARD_SEND_REPORTS),
    DASHBOARD_SEND_REPORTS_SYNC_IN_PROGRESS(Keys.DASHBOARD_SEND_REPORTS_SYNC_IN_PROGRESS),
    DASHBOARD_SIGNATURE_NEEDED(Keys.DASHBOARD_SIGNATURE_NEEDED),
    DASHBOARD_SIGNATURE_WARNING(Keys.DASHBOARD_SIGNATURE_WARNING),
    /**
     * These sync-header keys use camelCase segments inside the dotted path, such as
     * "dashboard.syncHeader.defectSync.error", while neighbours use underscores, as in
     * "dashboard.header.maintenance_required". Copy each key with its exact case and separators,
     * since a string that differs only in case or separator is a different String.
     */
    DASHBOARD_SYNC_HEADER_DEFECT_SYNC_ERROR(Keys.DASHBOARD_SYNC_HEADER_DEFECT_SYNC_ERROR),
    DASHBOARD_SYNC_HEADER_DEFECT_SYNC_SIGNATURE_ERROR(Keys.DASHBOARD_SYNC_HEADER_DEFECT_SYNC_SIGNATURE_ERROR),
    DASHBOARD_SYNC_HEADER_GLOBAL_SYNC_ERROR(Keys.DASHBOARD_SYNC_HEADER_GLOBAL_SYNC_ERROR),
    DASHBOARD_SYNC_HEADER_GLOBAL_SYNC_WARNING(Keys.DASHBOARD_SYNC_HEADER_GLOBAL_SYNC_WARNING),
    DASHBOARD_TITLE(Keys.DASHBOARD_TITLE),
    DEFECT_CHOOSE_PHOTO(Keys.DEFECT_CHOOSE_PHOTO),
    DEFECT_COMMENT(Keys.DEFECT_COMMENT),
    DEFECT_COMMENT_HINT(Keys.DEFECT_COMMENT_HINT),
    DEFECT_DELETE(Keys.DEFECT_DELETE),
    DEFECT_DELETE_CONFIRMATION_MESSAGE(Keys.DEFECT_DELETE_CONFIRMATION_MESSAGE),
    DEFECT_DELETE_CONFIRMATION_TITLE(Keys.DEFECT_DELETE_CONFIRMATION_TITLE),
    DEFECT_DESCRIPTION(Keys.DEFECT_DESCRIPTION),
    DEFECT_DESCRIPTION_HINT(Keys.DEFECT_DESCRIPTION_HINT),
    DEFECT_DIALOG_LOCATION_MESSAGE(Keys.DEFECT_DIALOG_LOCATION_MESSAGE),
    DEFECT_LOCATION(Keys.DEFECT_LOCATION),
    DEFECT_LOCATION_CHECKBOX(Keys.DEFECT_LOCATION_CHECKBOX),
    DEFECT_PHOTOS(Keys.DEFECT_PHOTOS),
    DEFECT_SAVE(Keys.DEFECT_SAVE),
    DEFECT_TITLE(Keys.DEFECT_TITLE),
    DEFECT_TYPE(Keys.DEFECT_TYPE),
    DEFECT_TYPE_MAJOR(Keys.DEFECT_TYPE_MAJOR),
    DEFECT_TYPE_MINOR(Keys.DEFECT_TYPE_MINOR),
    DEFECT_TYPE_NOTE(Keys.DEFECT_TYPE_NOTE),
    DEFECTS_REPORT_UNLISTED(Keys.DEFECTS_REPORT_UNLISTED),
    DEFECTS_TITLE(Keys.DEFECTS_TITLE),
    EMPLOYEE_NAME(Keys.EMPLOYEE_NAME),
    EMPLOYEE_NAME_HINT(Keys.EMPLOYEE_NAME_HINT),
    EMPLOYEE_TITLE(Keys.EMPLOYEE_TITLE),
    EMPLOYEE_UNNAMED(Keys.EMPLOYEE_UNNAMED),
    EMPLOYEES_NOT_IN_LIST(Keys.EMPLOYEES_NOT_IN_LIST),
    EMPLOYEES_SEARCH(Keys.EMPLOYEES_SEARCH),
    EMPLOYEES_TITLE(Keys.EMPLOYEES_TITLE),
    GLOBAL_CAMERA_ACCESS_DENIED_MESSAGE(Keys.GLOBAL_CAMERA_ACCESS_DENIED_MESSAGE),
    GLOBAL_CAMERA_ACCESS_DENIED_TITLE(Keys.GLOBAL_CAMERA_ACCESS_DENIED_TITLE),
    GLOBAL_CANCEL(Keys.GLOBAL_CANCEL),
    GLOBAL_CLOSE(Keys.GLOBAL_CLOSE),
    GLOBAL_EMPTY(Keys.GLOBAL_EMPTY),
    GLOBAL_ERREUR(Keys.GLOBAL_ERREUR),
    GLOBAL_FILE_PERSIST_ERROR(Keys.GLOBAL_FILE_PERSIST_ERROR),
    GLOBAL_LOADING(Keys.GLOBAL_LOADING),
    GLOBAL_OK(Keys.GLOBAL_OK),
    GLOBAL_SAVE(Keys.GLOBAL_SAVE),
    GLOBAL_SENDING(Keys.GLOBAL_SENDING),
    GLOBAL_SETTINGS(Keys.GLOBAL_SETTINGS),
    /**
     * The login keys cover the form fields, three error messages (init, invalid, unknown) and two
     * mandatory-field validation messages. Each is a separate constant, so a new login message
     * needs its own entry here and in Keys.
     */
    LOGIN_BUTTON(Keys.LOGIN_BUTTON),
    LOGIN_EMAIL(Keys.LOGIN_EMAIL),
    LOGIN_ERROR_INIT_MESSAGE(Keys.LOGIN_ERROR_INIT_MESSAGE),
    LOGIN_ERROR_INVALID_MESSAGE(Keys.LOGIN_ERROR_INVALID_MESSAGE),
    LOGIN_ERROR_UNKNOWN_MESSAGE(Keys.LOGIN_ERROR_UNKNOWN_MESSAGE),
    LOGIN_FOCUS_WEBSITE(Keys.LOGIN_FOCUS_WEBSITE),
    LOGIN_FORGOTTEN_PASSWORD(Keys.LOGIN_FORGOTTEN_PASSWORD),
    LOGIN_FORGOTTEN_PASSWORD_WEBSITE(Keys.LOGIN_FORGOTTEN_PASSWORD_WEBSITE),
    LOGIN_LOGOUT_MESSAGE(Keys.LOGIN_LOGOUT_MESSAGE),
    LOGIN_PASSWORD(Keys.LOGIN_PASSWORD),
    LOGIN_VALIDATION_EMAIL_MANDATORY(Keys.LOGIN_VALIDATION_EMAIL_MANDATORY),
    LOGIN_VALIDATION_PASSWORD_MANDATORY(Keys.LOGIN_VALIDATION_PASSWORD_MANDATORY),
    NEW_REPORT_ADD_DEFECT(Keys.NEW_REPORT_ADD_DEFECT),
    NEW_REPORT_AND_OR_SEPARATOR(Keys.NEW_REPORT_AND_OR_SEPARATOR),
    NEW_REPORT_ENGINE_HOURS(Keys.NEW_REPORT_ENGINE_HOURS),
    NEW_REPORT_LOCATION(Keys.NEW_REPORT_LOCATION),
    NEW_REPORT_LOCATION_CHECKBOX_TITLE(Keys.NEW_REPORT_LOCATION_CHECKBOX_TITLE),
    NEW_REPORT_LOCATION_DENIED_DIALOG_MESSAGE(Keys.NEW_REPORT_LOCATION_DENIED_DIALOG_MESSAGE),
    NEW_REPORT_LOCATION_DENIED_DIALOG_SETTINGS(Keys.NEW_REPORT_LOCATION_DENIED_DIALOG_SETTINGS),
    NEW_REPORT_LOCATION_INFO_DIALOG_BUTTON_TITLE(Keys.NEW_REPORT_LOCATION_INFO_DIALOG_BUTTON_TITLE),
    NEW_REPORT_LOCATION_INFO_DIALOG_MESSAGE(Keys.NEW_REPORT_LOCATION_INFO_DIALOG_MESSAGE),
    NEW_REPORT_NO_DEFECT(Keys.NEW_REPORT_NO_DEFECT),
    NEW_REPORT_ODOMETER(Keys.NEW_REPORT_ODOMETER),
    NEW_REPORT_SIGN(Keys.NEW_REPORT_SIGN),
    NEW_REPORT_TITLE(Keys.NEW_REPORT_TITLE),
    PERMISSION_STORAGE(Keys.PERMISSION_STORAGE),
    REMINDER_NOTIFY(Keys.REMINDER_NOTIFY),
    REMINDER_TITLE(Keys.REMINDER_TITLE),
    REPORT_CEATION_LOCATION_EMPLOYEE(Keys.REPORT_CEATION_LOCATION_EMPLOYEE),
    REPORT_CONTRIBUTOR_HISTORY(Keys.REPORT_CONTRIBUTOR_HISTORY),
    REPORT_CREATION_DATE(Keys.REPORT_CREATION_DATE),
    REPORT_DEFECTS(Keys.REPORT_DEFECTS),
    REPORT_DESIGNATED_EMPLOYEE(Keys.REPORT_DESIGNATED_EMPLOYEE),
    REPORT_ENGINE_HOURS(Keys.REPORT_ENGINE_HOURS),
    REPORT_TITLE(Keys.REPORT_TITLE),
    RESOLVED_ON(Keys.RESOLVED_ON),
    SEARCH_EMPLOYEE(Keys.SEARCH_EMPLOYEE),
    SEARCH_TRUCK(Keys.SEARCH_TRUCK),
    SEND_LATEST_REPORTS_ACTION(Keys.SEND_LATEST_REPORTS_ACTION),
    SEND_LATEST_REPORTS_ADD_EMAIL(Keys.SEND_LATEST_REPORTS_ADD_EMAIL),
    SEND_LATEST_REPORTS_EMAIL_PLACEHOLDER(Keys.SEND_LATEST_REPORTS_EMAIL_PLACEHOLDER),
    /**
     * SEND_LATEST_REPORTS_ERROR_PLURAL and SEND_LATEST_REPORTS_ERROR_SINGULAR are separate keys,
     * with ERROR_REQUIRED between them only because of alphabetical order. This enum does no
     * pluralization, so whatever code shows the error must choose between the two constants
     * itself.
     */
    SEND_LATEST_REPORTS_ERROR_PLURAL(Keys.SEND_LATEST_REPORTS_ERROR_PLURAL),
    SEND_LATEST_REPORTS_ERROR_REQUIRED(Keys.SEND_LATEST_REPORTS_ERROR_REQUIRED),
    SEND_LATEST_REPORTS_ERROR_SINGULAR(Keys.SEND_LATEST_REPORTS_ERROR_SINGULAR),
    SEND_LATEST_REPORTS_HEADER(Keys.SEND_LATEST_REPORTS_HEADER),
    SEND_LATEST_REPORTS_RESULT_MESSAGE_FAILURE(Keys.SEND_LATEST_REPORTS_RESULT_MESSAGE_FAILURE),
    SEND_LATEST_REPORTS_RESULT_MESSAGE_SUCCESS(Keys.SEND_LATEST_REPORTS_RESULT_MESSAGE_SUCCESS),
    SEND_LATEST_REPORTS_RESULT_TITLE(Keys.SEND_LATEST_REPORTS_RESULT_TITLE),
    SEND_LATEST_REPORTS_TITLE(Keys.SEND_LATEST_REPORTS_TITLE),
    SIGNATURE_CONFIRM(Keys.SIGNATURE_CONFIRM),
    SIGNATURE_DESIGNATED(Keys.SIGNATURE_DESIGNATED),
    SIGNATURE_FIRST_LEGAL_ACKNOWLEDGEMENT(Keys.SIGNATURE_FIRST_LEGAL_ACKNOWLEDGEMENT),
    SIGNATURE_HINT(Keys.SIGNATURE_HINT),
    SIGNATURE_IMAGE_READ_ERROR(Keys.SIGNATURE_IMAGE_READ_ERROR),
    SIGNATURE_IMAGE_WRITE_ERROR(Keys.SIGNATURE_IMAGE_WRITE_ERROR),
    SIGNATURE_ROTATION_INSTRUCTION(Keys.SIGNATURE_ROTATION_INSTRUCTION),
    SIGNATURE_SUBSEQUENT_LEGAL_ACKNOWLEDGEMENT(Keys.SIGNATURE_SUBSEQUENT_LEGAL_ACKNOWLEDGEMENT),
    SIGNATURE_TITLE(Keys.SIGNATURE_TITLE),
    SYNCHRONIZATION_LOAD_TRUCK_ERROR(Keys.SYNCHRONIZATION_LOAD_TRUCK_ERROR),
    SYNCHRONIZATION_NEW_INSPECTION_ERROR(Keys.SYNCHRONIZATION_NEW_INSPECTION_ERROR),
    SYNCHRONIZATION_SEND_ERROR(Keys.SYNCHRONIZATION_SEND_ERROR),
    SYNCHRONIZATION_SIGNATURE_ERROR(Keys.SYNCHRONIZATION_SIGNATURE_ERROR),
    SYNCHRONIZATION_SIGNATURE_READ_ERROR(Keys.SYNCHRONIZATION_SIGNATURE_READ_ERROR),
    SYNCHRONIZATION_USER_ERROR(Keys.SYNCHRONIZATION_USER_ERROR),
    TRUCKS_ALL_NAME(Keys.TRUCKS_ALL_NAME),
    /**
     * The latest-inspection tag has one key per unit (days, hours, minutes), as the dashboard
     * expiration keys do with hours and minutes. Choosing the unit, and any number shown with it,
     * happens outside this enum, which only supplies the key.
     */
    TRUCKS_LATEST_INSPECTION_TAG_DAYS(Keys.TRUCKS_LATEST_INSPECTION_TAG_DAYS),
    TRUCKS_LATEST_INSPECTION_TAG_HOURS(Keys.TRUCKS_LATEST_INSPECTION_TAG_HOURS),
    TRUCKS_LATEST_INSPECTION_TAG_MINUTES(Keys.TRUCKS_LATEST_INSPECTION_TAG_MINUTES),
    TRUCKS_RECENT_NAME(Keys.TRUCKS_RECENT_NAME),
    TRUCKS_TITLE(Keys.TRUCKS_TITLE);
    /**
     * Only the constructor writes this field, once per constant during enum class initialization.
     * It is never null, because every constant passes a Keys field initialized from a string
     * literal, and nothing in this file writes it afterward, so each constant keeps its key for
     * the life of the program.
     */
    private String key;

    /**
     * Only the constant declarations above can invoke an enum constructor. The Java runtime calls
     * it once for each of the 143 constants when the enum class is initialized.
     */
    private LocalizedString(String key) {
        this.key = key;
    }

    /**
     * Implements the key accessor that LocalizedStringKey requires by returning the stored string
     * unchanged, with no lookup or formatting. For example, SIGNATURE_TITLE.key() returns
     * "signature.title". This method only supplies the key and produces no displayed text itself.
     */
    @Override
    public String key() {
        return key;
    }

    /**
     * Interface fields are implicitly public, static and final, and each one here is initialized
     * from a literal. That makes every value a compile-time constant, usable where Java requires
     * one, such as a switch case label or an annotation element, where a call to key() is not
     * allowed. Each field name matches an enum constant above, and that constant reads its key
     * from the field of the same name.
     */
    public interface Keys {
        /**
         * Keys are dot-separated paths whose first segment names a screen or area (dashboard,
         * defect, login, newReport, signature, trucks and so on), which keeps related texts
         * together in this list.
         */
        String DASHBOARD_ACTIVE_REPORT = "dashboard.active.report";
        String DASHBOARD_EXPIRATION_HOURS = "dashboard.expiration.hours";
        String DASHBOARD_EXPIRATION_MINUTES = "dashboard.expiration.minutes";
        String DASHBOARD_HEADER_EXPIRED = "dashboard.header.expired";
        String DASHBOARD_HEADER_ILLEGAL = "dashboard.header.illegal";
        String DASHBOARD_HEADER_MAINTENANCE_REQUIRED = "dashboard.header.maintenance_required";
        String DASHBOARD_HEADER_NEW_REPORT_REQUIRED = "dashboard.header.new_report_required";
        String DASHBOARD_HEADER_SIGNATURE_REQUIRED = "dashboard.header.signature_required";
        String DASHBOARD_LOGOUT = "dashboard.logout";
        String DASHBOARD_LOGOUT_ALERT_ACTION = "dashboard.logout.alert.action";
        String DASHBOARD_LOGOUT_ALERT_MESSAGE = "dashboard.logout.alert.message";
        String DASHBOARD_LOGOUT_ALERT_TITLE = "dashboard.logout.alert.title";
        String DASHBOARD_NEW_REPORT = "dashboard.new.report";
        String DASHBOARD_NO_ACTIF_REPORT = "dashboard.no.actif.report";
        String DASHBOARD_NO_EMPLOYEE_SELECTED = "dashboard.no.employee.selected";
        String DASHBOARD_NO_RECENT_REPORT = "dashboard.no.recent.report";
        String DASHBOARD_RECENT_REPORT = "dashboard.recent.report";
        String DASHBOARD_REMINDER = "dashboard.reminder";
        String DASHBOARD_REMINDER_TIME = "dashboard.reminder.time";
        String DASHBOARD_REPORT_EXPIRED = "dashboard.report.expired";
        String DASHBOARD_REPORT_MAINTENANCE_REQUIRED = "dashboard.report.maintenance_required";
        String DASHBOARD_REPORT_NOT_ALLOWED_TO_SIGN = "dashboard.report.not_allowed_to_sign";
        String DASHBOARD_REPORT_SIGN_BY = "dashboard.report.sign.by";
        String DASHBOARD_REPORT_SIGNATURE_REQUIRED = "dashboard.report.signature_required";
        String DASHBOARD_REPORT_VALID = "dashboard.report.valid";
        String DASHBOARD_SEND_REPORTS = "dashboard.send.reports";
        String DASHBOARD_SEND_REPORTS_SYNC_IN_PROGRESS = "dashboard.send.reports.sync_in_progress";
        String DASHBOARD_SIGNATURE_NEEDED = "dashboard.signature.needed";
        String DASHBOARD_SIGNATURE_WARNING = "dashboard.signature.warning";
        String DASHBOARD_SYNC_HEADER_DEFECT_SYNC_ERROR = "dashboard.syncHeader.defectSync.error";
        String DASHBOARD_SYNC_HEADER_DEFECT_SYNC_SIGNATURE_ERROR = "dashboard.syncHeader.defectSync.signature.error";
        String DASHBOARD_SYNC_HEADER_GLOBAL_SYNC_ERROR = "dashboard.syncHeader.globalSync.error";
        String DASHBOARD_SYNC_HEADER_GLOBAL_SYNC_WARNING = "dashboard.syncHeader.globalSync.warning";
        String DASHBOARD_TITLE = "dashboard.title";
        String DEFECTS_REPORT_UNLISTED = "defects.report.unlisted";
        String DEFECTS_TITLE = "defects.title";
        String DEFECT_CHOOSE_PHOTO = "defect.choosePhoto";
        String DEFECT_COMMENT = "defect.comment";
        String DEFECT_COMMENT_HINT = "defect.comment.hint";
        String DEFECT_DELETE = "defect.delete";
        String DEFECT_DELETE_CONFIRMATION_MESSAGE = "defect.delete.confirmation.message";
        String DEFECT_DELETE_CONFIRMATION_TITLE = "defect.delete.confirmation.title";
        String DEFECT_DESCRIPTION = "defect.description";
        String DEFECT_DESCRIPTION_HINT = "defect.description.hint";
        String DEFECT_DIALOG_LOCATION_MESSAGE = "defect.dialog.location.message";
        String DEFECT_LOCATION = "defect.location";
        String DEFECT_LOCATION_CHECKBOX = "defect.location.checkbox";
        String DEFECT_PHOTOS = "defect.photos";
        String DEFECT_SAVE = "defect.save";
        String DEFECT_TITLE = "defect.title";
        String DEFECT_TYPE = "defect.type";
        String DEFECT_TYPE_MAJOR = "defect.type.major";
        String DEFECT_TYPE_MINOR = "defect.type.minor";
        String DEFECT_TYPE_NOTE = "defect.type.note";
        String EMPLOYEES_NOT_IN_LIST = "employees.not.in.list";
        String EMPLOYEES_SEARCH = "employees.search";
        String EMPLOYEES_TITLE = "employees.title";
        String EMPLOYEE_NAME = "employee.name";
        String EMPLOYEE_NAME_HINT = "employee.name.hint";
        String EMPLOYEE_TITLE = "employee.title";
        String EMPLOYEE_UNNAMED = "employee.unnamed";
        String GLOBAL_CAMERA_ACCESS_DENIED_MESSAGE = "global.camera.access.denied.message";
        String GLOBAL_CAMERA_ACCESS_DENIED_TITLE = "global.camera.access.denied.title";
        String GLOBAL_CANCEL = "global.cancel";
        String GLOBAL_CLOSE = "global.close";
        String GLOBAL_EMPTY = "global.empty";
        String GLOBAL_ERREUR = "global.erreur";
        String GLOBAL_FILE_PERSIST_ERROR = "global.file.persist.error";
        String GLOBAL_LOADING = "global.loading";
        String GLOBAL_OK = "global.ok";
        String GLOBAL_SAVE = "global.save";
        String GLOBAL_SENDING = "global.sending";
        String GLOBAL_SETTINGS = "global.settings";
        String LOGIN_BUTTON = "login.button";
        String LOGIN_EMAIL = "login.email";
        String LOGIN_ERROR_INIT_MESSAGE = "login.error.init.message";
        String LOGIN_ERROR_INVALID_MESSAGE = "login.error.invalid.message";
        String LOGIN_ERROR_UNKNOWN_MESSAGE = "login.error.unknown.message";
        String LOGIN_FOCUS_WEBSITE = "login.focus.website";
        String LOGIN_FORGOTTEN_PASSWORD = "login.forgotten.password";
        String LOGIN_FORGOTTEN_PASSWORD_WEBSITE = "login.forgotten.password.website";
        String LOGIN_LOGOUT_MESSAGE = "login.logout.message";
        String LOGIN_PASSWORD = "login.password";
        String LOGIN_VALIDATION_EMAIL_MANDATORY = "login.validation.email.mandatory";
        String LOGIN_VALIDATION_PASSWORD_MANDATORY = "login.validation.password.mandatory";
        /**
         * Keys for the new-report screen start with "newReport" and mostly join further words in
         * camelCase, as in "newReport.locationDeniedDialogMessage", while "newReport.no.defect"
         * uses dots. Keep that exact mix when adding or editing a key here.
         */
        String NEW_REPORT_ADD_DEFECT = "newReport.addDefect";
        String NEW_REPORT_AND_OR_SEPARATOR = "newReport.andOrSeparator";
        String NEW_REPORT_ENGINE_HOURS = "newReport.engineHours";
        String NEW_REPORT_LOCATION = "newReport.location";
        String NEW_REPORT_LOCATION_CHECKBOX_TITLE = "newReport.locationCheckboxTitle";
        String NEW_REPORT_LOCATION_DENIED_DIALOG_MESSAGE = "newReport.locationDeniedDialogMessage";
        String NEW_REPORT_LOCATION_DENIED_DIALOG_SETTINGS = "newReport.locationDeniedDialogSettings";
        String NEW_REPORT_LOCATION_INFO_DIALOG_BUTTON_TITLE = "newReport.locationInfoDialogButtonTitle";
        String NEW_REPORT_LOCATION_INFO_DIALOG_MESSAGE = "newReport.locationInfoDialogMessage";
        String NEW_REPORT_NO_DEFECT = "newReport.no.defect";
        String NEW_REPORT_ODOMETER = "newReport.odometer";
        String NEW_REPORT_SIGN = "newReport.sign";
        String NEW_REPORT_TITLE = "newReport.title";
        String PERMISSION_STORAGE = "permission.storage";
        String REMINDER_NOTIFY = "reminder.notify";
        String REMINDER_TITLE = "reminder.title";
        /**
         * The key "report.ceationLocationEmployee" and its constant
         * REPORT_CEATION_LOCATION_EMPLOYEE share this spelling. Renaming only the field breaks the
         * reference from the enum constant, and changing only the string changes what key()
         * returns for that constant.
         */
        String REPORT_CEATION_LOCATION_EMPLOYEE = "report.ceationLocationEmployee";
        String REPORT_CONTRIBUTOR_HISTORY = "report.contributorHistory";
        String REPORT_CREATION_DATE = "report.creationDate";
        String REPORT_DEFECTS = "report.defects";
        String REPORT_DESIGNATED_EMPLOYEE = "report.designated.employee";
        String REPORT_ENGINE_HOURS = "report.engineHours";
        String REPORT_TITLE = "report.title";
        String RESOLVED_ON = "resolved.on";
        String SEARCH_EMPLOYEE = "search.employee";
        String SEARCH_TRUCK = "search.truck";
        String SEND_LATEST_REPORTS_ACTION = "sendLatestReports.action";
        String SEND_LATEST_REPORTS_ADD_EMAIL = "sendLatestReports.addEmail";
        String SEND_LATEST_REPORTS_EMAIL_PLACEHOLDER = "sendLatestReports.email.placeholder";
        String SEND_LATEST_REPORTS_ERROR_PLURAL = "sendLatestReports.error.plural";
        String SEND_LATEST_REPORTS_ERROR_REQUIRED = "sendLatestReports.error.required";
        String SEND_LATEST_REPORTS_ERROR_SINGULAR = "sendLatestReports.error.singular";
        String SEND_LATEST_REPORTS_HEADER = "sendLatestReports.header";
        String SEND_LATEST_REPORTS_RESULT_MESSAGE_FAILURE = "sendLatestReports.result.message.failure";
        String SEND_LATEST_REPORTS_RESULT_MESSAGE_SUCCESS = "sendLatestReports.result.message.success";
        String SEND_LATEST_REPORTS_RESULT_TITLE = "sendLatestReports.result.title";
        String SEND_LATEST_REPORTS_TITLE = "sendLatestReports.title";
        String SIGNATURE_CONFIRM = "signature.confirm";
        String SIGNATURE_DESIGNATED = "signature.designated";
        /**
         * The first and subsequent legal-acknowledgement keys are distinct strings, so the two
         * acknowledgements can carry different texts. This file does not decide which one applies.
         */
        String SIGNATURE_FIRST_LEGAL_ACKNOWLEDGEMENT = "signature.first.legalAcknowledgement";
        String SIGNATURE_HINT = "signature.hint";
        String SIGNATURE_IMAGE_READ_ERROR = "signature.image.read.error";
        String SIGNATURE_IMAGE_WRITE_ERROR = "signature.image.write.error";
        String SIGNATURE_ROTATION_INSTRUCTION = "signature.rotationInstruction";
        String SIGNATURE_SUBSEQUENT_LEGAL_ACKNOWLEDGEMENT = "signature.subsequent.legalAcknowledgement";
        String SIGNATURE_TITLE = "signature.title";
        /**
         * Each synchronization error key names the operation it belongs to (loadTruck,
         * newInspection, send, signature, signature read, user), so each failure kind gets its own
         * text rather than one shared error text.
         */
        String SYNCHRONIZATION_LOAD_TRUCK_ERROR = "synchronization.loadTruck.error";
        String SYNCHRONIZATION_NEW_INSPECTION_ERROR = "synchronization.newInspection.error";
        String SYNCHRONIZATION_SEND_ERROR = "synchronization.send.error";
        String SYNCHRONIZATION_SIGNATURE_ERROR = "synchronization.signature.error";
        String SYNCHRONIZATION_SIGNATURE_READ_ERROR = "synchronization.signature.read.error";
        String SYNCHRONIZATION_USER_ERROR = "synchronization.user.error";
        String TRUCKS_ALL_NAME = "trucks.all.name";
        String TRUCKS_LATEST_INSPECTION_TAG_DAYS = "trucks.latestInspectionTag.days";
        String TRUCKS_LATEST_INSPECTION_TAG_HOURS = "trucks.latestInspectionTag.hours";
        String TRUCKS_LATEST_INSPECTION_TAG_MINUTES = "trucks.latestInspectionTag.minutes";
        String TRUCKS_RECENT_NAME = "trucks.recent.name";
        String TRUCKS_TITLE = "trucks.title";
    }
}
