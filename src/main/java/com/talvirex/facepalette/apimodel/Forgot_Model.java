/*
 * Reuses Resend_Model's shape unchanged: only the status and message strings.
 */
package com.talvirex.facepalette.apimodel;

public class Forgot_Model extends Resend_Model {
}
