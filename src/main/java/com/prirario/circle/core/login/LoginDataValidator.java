/*
 * Checks that a LoginData has both an email and a password, and collects failures as localized
 * errors in a list instead of throwing. validate makes a new list, then runs the email checks and
 * then the password checks. Each field runs its not-blank check before its not-null check, and
 * each failed check adds one error. So a value that fails both checks gives two entries for the
 * same field. The entry order is always email before password, and blank before null.
 */
package com.prirario.circle.core.login;

import com.dralanor.scratch.validation.SCRATCHBaseValidator;
import com.dralanor.scratch.validation.SCRATCHLocalizedModelValidationError;
import com.dralanor.scratch.validation.SCRATCHNotBlank;
import com.dralanor.scratch.validation.SCRATCHNotBlankCheck;
import com.dralanor.scratch.validation.SCRATCHNotNull;
import com.dralanor.scratch.validation.SCRATCHNotNullCheck;

import java.util.ArrayList;
import java.util.List;

public class LoginDataValidator extends SCRATCHBaseValidator<LoginData, SCRATCHLocalizedModelValidationError> {

    /**
     * Four check instances, one per field and rule, built once for each validator in the instance
     * initializers below. Both checks of a field share that field's details key, so its two errors
     * point at the same message.
     */
    private final SCRATCHNotBlankCheck email_SCRATCHNotBlankCheck;
    private final SCRATCHNotNullCheck email_SCRATCHNotNullCheck;
    private final SCRATCHNotBlankCheck password_SCRATCHNotBlankCheck;
    private final SCRATCHNotNullCheck password_SCRATCHNotNullCheck;

    {
        // Code and details key must be set before initialize(); the code set here is what
        // getCode() later copies into each error.
        email_SCRATCHNotBlankCheck = new SCRATCHNotBlankCheck();
        email_SCRATCHNotBlankCheck.setCode("notBlank");
        email_SCRATCHNotBlankCheck.setDetailsKey("login.validation.email.mandatory");
        email_SCRATCHNotBlankCheck.initialize();
    }

    {
        email_SCRATCHNotNullCheck = new SCRATCHNotNullCheck();
        email_SCRATCHNotNullCheck.setCode("notNull");
        email_SCRATCHNotNullCheck.setDetailsKey("login.validation.email.mandatory");
        email_SCRATCHNotNullCheck.initialize();
    }

    {
        password_SCRATCHNotBlankCheck = new SCRATCHNotBlankCheck();
        password_SCRATCHNotBlankCheck.setCode("notBlank");
        password_SCRATCHNotBlankCheck.setDetailsKey("login.validation.password.mandatory");
        password_SCRATCHNotBlankCheck.initialize();
    }

    {
        password_SCRATCHNotNullCheck = new SCRATCHNotNullCheck();
        password_SCRATCHNotNullCheck.setCode("notNull");
        password_SCRATCHNotNullCheck.setDetailsKey("login.validation.password.mandatory");
        password_SCRATCHNotNullCheck.initialize();
    }

    public LoginDataValidator() {
    }

    /**
     * Appends to the caller's list rather than returning one, so validate can gather errors from
     * both fields into a single result.
     */
    public void validateEmail(LoginData loginData, List<SCRATCHLocalizedModelValidationError> errorList) {
        // The error records the annotation type, the check code, the field name and its meta
        // property. Title and details keys come from the base class and are scoped by the
        // "loginData" model name and the field.
        if (!email_SCRATCHNotBlankCheck.isSatisfied(loginData, loginData.email())) {
            errorList.add(new SCRATCHLocalizedModelValidationError(
                    SCRATCHNotBlank.class,
                    email_SCRATCHNotBlankCheck.getCode(),
                    "email",
                    LoginDataMeta.email,
                    getTitleKey(email_SCRATCHNotBlankCheck, "loginData", "email"),
                    getDetailsKey(email_SCRATCHNotBlankCheck, "loginData", "email")));
        }
        // Runs even when the blank check has already failed; there is no early return.
        if (!email_SCRATCHNotNullCheck.isSatisfied(loginData, loginData.email())) {
            errorList.add(new SCRATCHLocalizedModelValidationError(
                    SCRATCHNotNull.class,
                    email_SCRATCHNotNullCheck.getCode(),
                    "email",
                    LoginDataMeta.email,
                    getTitleKey(email_SCRATCHNotNullCheck, "loginData", "email"),
                    getDetailsKey(email_SCRATCHNotNullCheck, "loginData", "email")));
        }
    }

    /**
     * Same pattern as validateEmail, using the password checks and the "password" field and meta
     * property.
     */
    public void validatePassword(LoginData loginData, List<SCRATCHLocalizedModelValidationError> errorList) {
        if (!password_SCRATCHNotBlankCheck.isSatisfied(loginData, loginData.password())) {
            errorList.add(new SCRATCHLocalizedModelValidationError(
                    SCRATCHNotBlank.class,
                    password_SCRATCHNotBlankCheck.getCode(),
                    "password",
                    LoginDataMeta.password,
                    getTitleKey(password_SCRATCHNotBlankCheck, "loginData", "password"),
                    getDetailsKey(password_SCRATCHNotBlankCheck, "loginData", "password")));
        }
        if (!password_SCRATCHNotNullCheck.isSatisfied(loginData, loginData.password())) {
            errorList.add(new SCRATCHLocalizedModelValidationError(
                    SCRATCHNotNull.class,
                    password_SCRATCHNotNullCheck.getCode(),
                    "password",
                    LoginDataMeta.password,
                    getTitleKey(password_SCRATCHNotNullCheck, "loginData", "password"),
                    getDetailsKey(password_SCRATCHNotNullCheck, "loginData", "password")));
        }
    }

    @Override
    public List<SCRATCHLocalizedModelValidationError> validate(LoginData loginData) {
        // A fresh list on every call, so an empty result means both fields passed all four checks.
        List<SCRATCHLocalizedModelValidationError> errorList = new ArrayList<>();
        validateEmail(loginData, errorList);
        validatePassword(loginData, errorList);
        return errorList;
    }
}
