package com.obtetix.lib.kika.model;

/**
 * The theme server's answer {errorCode, errorMsg, data}: the same as the app's ResultData.
 */
public class ResultData<T> extends com.bralerix.plugin.sms.kika.model.ResultData<T> {
}
