package com.elmeza.sdk.net.result.ResultChangePwd;

import com.elmeza.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * The change password reply.
 */
public class ResultChangePwdBody extends ResultPublicBody {
}
