package com.elmeza.sdk.net.req.ReqLogin.Oauth;

/**
 *         实体OauthUser的Extend实体
 */
public class ReqLoginOauthUserExtend {
}
