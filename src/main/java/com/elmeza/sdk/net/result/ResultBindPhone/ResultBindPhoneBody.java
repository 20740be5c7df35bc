package com.elmeza.sdk.net.result.ResultBindPhone;

import com.elmeza.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * The bind phone reply.
 */
public class ResultBindPhoneBody extends ResultPublicBody {
}
