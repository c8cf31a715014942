/*
 * Lists the deployment environments DEV, QA and PROD as plain constants.
 */
package com.prirario.circle.core.environment;

public enum Environment {
    DEV,
    QA,
    PROD,
}
