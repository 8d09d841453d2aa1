/*
 * Reuses Otp_Model's shape unchanged: the user fields plus status and message.
 */
package com.talvirex.facepalette.apimodel;

public class Edit_Model extends Otp_Model {
}
