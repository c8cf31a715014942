package com.dralanor.scratch.core.crypto;

/**
 * The HMAC helper S3 operation factories are given to sign their requests.
 */
public class SCRATCHHmacUtils {
}
